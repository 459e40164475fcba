/*
 * Robolectric tests check that settingActivity writes board size and tile colour into
 * PuzzleActivity's static fields. They also check that a game started afterwards keeps its mines,
 * floods and taps within the smaller size.
 */
package com.fenvolin.roadsidetechnologies.minesweeper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.widget.NumberPicker;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @After
    public void restoreBoard() {
        // These statics outlive each test, so they are reset to a 16 x 16 board and colour 50,
        // 150, 100 for whichever test runs next.
        PuzzleActivity.m = PuzzleActivity.n = 16;
        PuzzleActivity.red = 50;
        PuzzleActivity.green = 150;
        PuzzleActivity.blue = 100;
    }

    @Test
    public void barsPreviewColourAndButtonAppliesSizeAndColour() {
        settingActivity settings = Robolectric.buildActivity(settingActivity.class).setup().get();
        ((NumberPicker) settings.findViewById(R.id.RowPicker)).setValue(8);
        ((SeekBar) settings.findViewById(R.id.RedBar)).setProgress(255);
        ((SeekBar) settings.findViewById(R.id.GreenBar)).setProgress(0);
        ((SeekBar) settings.findViewById(R.id.BlueBar)).setProgress(0);
        ColorDrawable preview = (ColorDrawable) settings.findViewById(R.id.Colorbutton).getBackground();
        // Red 255 with green and blue at 0 previews as opaque red, 0xFFFF0000.
        assertEquals(0xFFFF0000, preview.getColor());

        settings.findViewById(R.id.Colorbutton).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(8, PuzzleActivity.m);
        assertEquals(8, PuzzleActivity.n);
        assertEquals(255, PuzzleActivity.red);
        assertEquals(0, PuzzleActivity.green);
        assertEquals(0, PuzzleActivity.blue);

        PuzzleActivity game = PuzzleActivityTest.start();
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                // The matrix can still be read to 16 in each direction, but every mine falls in
                // the top-left 8 x 8.
                assertTrue(game.gMatrix[x][y] == 0 || x < 8 && y < 8);
            }
        }
        assertTrue(game.Mcount > 0);
    }

    @Test
    public void floodAndTapsStayInsideSmallBoard() {
        PuzzleActivity.m = PuzzleActivity.n = 8;
        PuzzleActivity game = PuzzleActivityTest.start();
        PuzzleActivityTest.board(game, PuzzleActivityTest.wall(5));
        // Columns 6 to 8 lie past the wall and are cloned now so their later contents can be
        // compared.
        int[][] before = {game.gMatrix[6].clone(), game.gMatrix[7].clone(), game.gMatrix[8].clone()};

        // Just below the grid, on the row index n.
        PuzzleActivityTest.tapAt(game, 10, 8.5f * PuzzleActivityTest.tileHeight(game), true);
        for (int[] column : game.gMatrix) {
            assertEquals(0, column[8]);
        }

        PuzzleActivityTest.doubleTap(game, 1, 1);
        assertEquals(-2, game.gMatrix[0][7]);
        assertEquals(-2, game.gMatrix[3][7]);
        // Corner tile (4, 7) touches only (5, 6) and (5, 7), since row 8 is off the board, so it
        // shows 2.
        assertEquals(2, game.gMatrix[4][7]);
        assertArrayEquals(before, new int[][] {game.gMatrix[6], game.gMatrix[7], game.gMatrix[8]});
    }
}
