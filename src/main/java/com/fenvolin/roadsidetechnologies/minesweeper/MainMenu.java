/*
 * Builds the start screen: a title in an asset font, an ArcMenu of four icons, a swipe listener on
 * the root layout and an interstitial ad. Each icon's position in ITEM_DRAWABLES selects its case
 * in one switch, so the array order and the cases must match. The ad is requested once in
 * onCreate, and displayInterstitial shows it from menu taps, the about popup, onResume and onPause
 * once it has loaded.
 */
package com.fenvolin.roadsidetechnologies.minesweeper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainMenu extends Activity {	
	private PopupWindow pwindo;
	private ImageView btnClosePopup;
	Context cntxt;
	 private InterstitialAd interstitial;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		cntxt=this;

		final RelativeLayout mlayout = (RelativeLayout) findViewById(R.id.menulayout);

		TextView txt=(TextView)findViewById(R.id.game_title);
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/DESTROY_.ttf");
		txt.setTypeface(font);

		final ArcMenu arcMenu = (ArcMenu) findViewById(R.id.arc_menu);		
		initArcMenu(arcMenu, ITEM_DRAWABLES);


		mlayout.setOnTouchListener(new OnSwipeTouchListener(MainMenu.this){
			public void onSwipeTop() {
			}

			// A right swipe opens this app's store listing by package name, first through the
			// market: scheme and, if no installed app handles that, as a web page.
			public void onSwipeRight() {
				try {
					startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName())));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
				}
			}

			public void onSwipeLeft() {	

			}

			public void onSwipeBottom() {

			}
			// Passes every event to the gestureDetector of OnSwipeTouchListener, whose result
			// tells the layout whether the touch was consumed.
			public boolean onTouch(View v,MotionEvent evnt) {

				return gestureDetector.onTouchEvent(evnt);
			}

		});
		
	
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		// loadAd returns before the ad arrives, so isLoaded may still be false here; later calls
		// show the ad once loading has finished.
		displayInterstitial();
		
	}
	
	public  void displayInterstitial()  
    {  if (interstitial.isLoaded()) 
                 { 
    	             Log.d("Control_was","here");
                       interstitial.show();  
              } 
     }


	private static final int[] ITEM_DRAWABLES = { R.drawable.play,R.drawable.aboutus  ,R.drawable.setting  ,R.drawable.power};

	private void initArcMenu(ArcMenu menu, int[] itemDrawables) {
		final int itemCount = itemDrawables.length;
		for (int i = 0; i < itemCount; i++) {
			ImageView item = new ImageView(this);
			item.setImageResource(itemDrawables[i]);

			// Copied to a final local so each listener keeps its own index: 0 opens
			// PuzzleActivity, 1 the about popup, 2 settingActivity, and 3 finishes this screen.
			final int position = i;
			menu.addItem(item, new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					switch(position) {
					case 0:
						Intent game = new Intent(cntxt, PuzzleActivity.class);
						startActivity(game);
						displayInterstitial();
						break;
					case 1:
						initiatePopupWindow() ;
					    displayInterstitial();
							break;
					case 2:
						Intent sett = new Intent(cntxt, settingActivity.class);
						startActivity(sett);
						displayInterstitial();
						break;
					case 3:

						finish();

						break;

					}
					
					displayInterstitial();
				

				

				}
			});
		}
	}


	private View.OnClickListener cancel_button_click_listener = new View.OnClickListener() {
		public void onClick(View v) {
			// pwindo is assigned only in initiatePopupWindow, and this listener is attached only
			// to that popup's close button, which exists only after pwindo is set.
			pwindo.dismiss();

		}


	};


	private void initiatePopupWindow() 
	{
		try {
			LayoutInflater inflater = (LayoutInflater) MainMenu.this
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.about,
					(ViewGroup) findViewById(R.id.popup_element));

			// 850 and 1300 are raw pixels, and focusable true lets the popup take focus from the
			// menu while it is open.
			pwindo = new PopupWindow(layout, 850, 1300, true);

			pwindo.showAtLocation(layout, Gravity.CENTER, 0, 0);

			btnClosePopup = (ImageView) layout.findViewById(R.id.popup_close);			


			btnClosePopup.setOnClickListener(cancel_button_click_listener);
			displayInterstitial();

		} 
		catch (Exception e) {
			// Any failure while inflating or showing is printed and ignored, and the menu stays as
			// it was.
			e.printStackTrace();			
		}
	}



	@Override
	public  void onResume(){
		displayInterstitial();
		
			super.onResume();
			
		



	}
	@Override
	public void onPause()
	{ super.onPause();
	displayInterstitial();
	 
	}
}
