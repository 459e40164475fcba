/*
 * Settings screen for choosing a board size from 6 to 16 and a colour mixed from three seek bars,
 * previewed live as the button's background. Pressing that button copies the choices into static
 * fields of PuzzleActivity and closes the screen.
 */
package com.fenvolin.roadsidetechnologies.minesweeper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.SeekBar;

public class settingActivity  extends Activity implements DialogInterface.OnClickListener{

      NumberPicker Rp;
      private Button mbtn;

      /**
       * These defaults are what gets copied if no bar moves before the button is pressed.
       */
      private int rd=50;
      private int Gn=50;
      private int Bl=50;

      private SeekBar RedBar;

      private SeekBar GreenBar;
      private SeekBar BlueBar;

      private  SharedPreferences preferences;

    private View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Both static fields get the same picker value, so choosing 10 sets each to 10.
            PuzzleActivity.m= PuzzleActivity.n=Rp.getValue();
            PuzzleActivity.red=rd;
            PuzzleActivity.green=Gn;
            PuzzleActivity.blue=Bl;

            finish();
        }


    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);

        Rp=(NumberPicker)findViewById(R.id.RowPicker);
        // Wrapping lets scrolling past 16 return to 6.
        Rp.setMaxValue(16);
        Rp.setMinValue(6);
        Rp.setWrapSelectorWheel(true);

        mbtn=(Button)findViewById(R.id.Colorbutton);
        RedBar=(SeekBar)findViewById(R.id.RedBar);
        GreenBar=(SeekBar)findViewById(R.id.GreenBar);
        BlueBar=(SeekBar)findViewById(R.id.BlueBar);

        RedBar.setOnSeekBarChangeListener(seekBarChangeListener);
        GreenBar.setOnSeekBarChangeListener(seekBarChangeListener);
        BlueBar.setOnSeekBarChangeListener(seekBarChangeListener);


        mbtn.setOnClickListener(myClickListener);

    }


    /**
     * As a field initializer, this exists before onCreate registers it.
     */
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // All three bars are reread whichever one moved, so one listener serves them all.
            rd=RedBar.getProgress();
            Gn=GreenBar.getProgress();
            Bl=BlueBar.getProgress();

            // Packs opaque ARGB: 50, 100, 200 gives 0xff3264c8; each progress must stay within 0
            // to 255.
            mbtn.setBackgroundColor(0xff000000+(rd*65536)+(Gn*256)+Bl);

        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {

        }

    };
        @Override
        public void onClick(DialogInterface dialog, int which) {

        }


}
