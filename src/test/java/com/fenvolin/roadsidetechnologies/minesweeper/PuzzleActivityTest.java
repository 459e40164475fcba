/*
 * Robolectric tests play PuzzleActivity by writing fixed mines straight into gMatrix and sending
 * synthetic taps to its board view pv. Helpers turn tile coordinates into pixel centres and force
 * a draw pass, so each scenario draws after its last tap before reading dialogs. The tile codes
 * the tests rely on are -1 for a mine, 0 for closed, -2 for an opened blank, a positive neighbour
 * count, 99 for a flagged safe tile and 999 for a flagged mine.
 */
package com.fenvolin.roadsidetechnologies.minesweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PuzzleActivityTest {

    /** PuzzleActivity as Android starts it, its board drawn once, which sizes the tiles for taps. */
    static PuzzleActivity start() {
        PuzzleActivity game = Robolectric.buildActivity(PuzzleActivity.class).setup().get();
        draw(game);
        return game;
    }

    /** Clears the m x n board and lays mines at the given (x, y) pairs. */
    static void board(PuzzleActivity game, int... mines) {
        // Every tile is reset first so nothing from the random board survives. Mcount becomes the
        // pair count: wall(3) on 16 rows gives 32 values and 16 mines.
        for (int[] column : game.gMatrix) {
            Arrays.fill(column, 0);
        }
        for (int k = 0; k < mines.length; k += 2) {
            game.gMatrix[mines[k]][mines[k + 1]] = -1;
        }
        game.Mcount = mines.length / 2;
    }

    /** Mine pairs for a wall down column x, across the board's n rows. */
    static int[] wall(int x) {
        int[] mines = new int[2 * PuzzleActivity.n];
        for (int y = 0; y < PuzzleActivity.n; y++) {
            mines[2 * y] = x;
            mines[2 * y + 1] = y;
        }
        return mines;
    }

    private static float tileWidth(PuzzleActivity game) {
        return game.pv.getWidth() / PuzzleActivity.m;
    }

    static float tileHeight(PuzzleActivity game) {
        return (game.pv.getHeight() - 150) / PuzzleActivity.n;
    }

    private static void touch(PuzzleActivity game, int action, long down, long at, float x, float y) {
        game.pv.dispatchTouchEvent(MotionEvent.obtain(down, at, action, x, y, 0));
    }

    /** A tap at pixel (x, y); a second one follows 100 ms later when twice is set. */
    static void tapAt(PuzzleActivity game, float x, float y, boolean twice) {
        long t = SystemClock.uptimeMillis();
        touch(game, MotionEvent.ACTION_DOWN, t, t, x, y);
        touch(game, MotionEvent.ACTION_UP, t, t + 20, x, y);
        if (twice) {
            // The second press starts 100 ms after the first, inside the double-tap timeout, so
            // the pair reads as a double tap.
            touch(game, MotionEvent.ACTION_DOWN, t + 100, t + 100, x, y);
            touch(game, MotionEvent.ACTION_UP, t + 100, t + 120, x, y);
        } else {
            // A lone tap moves the main looper's clock past the double-tap timeout, so delayed tap
            // handling runs and the next tap cannot pair with this one.
            shadowOf(Looper.getMainLooper()).idleFor(
                    Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
        }
    }

    static void tap(PuzzleActivity game, int x, int y) {
        // Aims at the tile's centre: with 30 px tiles, column 5 maps to x = 165.
        tapAt(game, (x + 0.5f) * tileWidth(game), (y + 0.5f) * tileHeight(game), false);
    }

    static void doubleTap(PuzzleActivity game, int x, int y) {
        tapAt(game, (x + 0.5f) * tileWidth(game), (y + 0.5f) * tileHeight(game), true);
    }

    /** Draws the board as Android's draw pass would, which runs onDraw's win and loss checks. */
    static void draw(PuzzleActivity game) {
        game.pv.draw(new Canvas(Bitmap.createBitmap(
                game.pv.getWidth(), game.pv.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String text(PuzzleActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    @Test
    public void newBoardLaysMinesAndShowsCounters() throws InterruptedException {
        ActivityController<PuzzleActivity> screen = Robolectric.buildActivity(PuzzleActivity.class).setup();
        PuzzleActivity game = screen.get();
        int mines = 0;
        for (int[] column : game.gMatrix) {
            for (int tile : column) {
                mines += tile == -1 ? 1 : 0;
            }
        }
        // Mines are random; the bound allows 20 % of a 16 x 16 board plus one, so 52 at most.
        assertTrue(mines > 0 && mines <= 0.2 * 16 * 16 + 1);
        assertEquals(mines, game.Mcount);
        // The game's timer posts its first tick to the UI thread at once.
        for (int k = 0; k < 200 && text(game, R.id.Tcount).isEmpty(); k++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(String.valueOf(game.seconds - 1), text(game, R.id.Tcount));
        assertEquals(String.valueOf(mines), text(game, R.id.Mval));
        assertEquals("0", text(game, R.id.HSval));

        // Once the screen is closed the timer stops.
        screen.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        int seconds = game.seconds;
        // More than a second of real time passes with the screen gone, and an unchanged count
        // shows that no tick ran.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(seconds, game.seconds);
    }

    @Test
    public void doubleTapShowsCountOrFloodsBlankRegion() {
        PuzzleActivity game = start();
        board(game, wall(3));
        doubleTap(game, 2, 5);
        // Tile (2, 5) touches mines (3, 4), (3, 5) and (3, 6), so it shows 3.
        assertEquals(3, game.gMatrix[2][5]);
        doubleTap(game, 10, 10);
        for (int y = 0; y < 16; y++) {
            // The flood from (10, 10) opens columns 5 to 15 as blanks and stops at column 4. Each
            // tile there counts its wall neighbours: 2 in the top and bottom rows, 3 elsewhere.
            // Column 0, beyond the wall, stays closed.
            assertEquals(y == 0 || y == 15 ? 2 : 3, game.gMatrix[4][y]);
            for (int x = 5; x < 16; x++) {
                assertEquals(-2, game.gMatrix[x][y]);
            }
            assertEquals(0, game.gMatrix[0][y]);
        }
    }

    @Test
    public void flagsToggleAndMineCounterFollows() {
        PuzzleActivity game = start();
        board(game, 3, 3, 7, 7);
        // Tapping a safe tile toggles it between 0 and 99. Tapping a mine toggles it between -1
        // and 999 and moves Mcount down, then back up.
        tap(game, 5, 5);
        assertEquals(99, game.gMatrix[5][5]);
        tap(game, 5, 5);
        assertEquals(0, game.gMatrix[5][5]);
        tap(game, 3, 3);
        assertEquals(999, game.gMatrix[3][3]);
        assertEquals(1, game.Mcount);
        tap(game, 3, 3);
        assertEquals(-1, game.gMatrix[3][3]);
        assertEquals(2, game.Mcount);
        // A double tap on a flagged mine takes the flag off too, and the counter goes back up.
        tap(game, 3, 3);
        doubleTap(game, 3, 3);
        assertEquals(-1, game.gMatrix[3][3]);
        assertEquals(2, game.Mcount);
        assertEquals(0, game.Mineflag);
    }

    @Test
    public void doubleTapOnMineLoses() {
        PuzzleActivity game = start();
        board(game, 3, 3);
        doubleTap(game, 3, 3);
        draw(game);
        assertEquals("Sorry..You Lost!", dialogMessage());
        // A redraw of the lost board opens no second dialog.
        AlertDialog lost = ShadowAlertDialog.getLatestAlertDialog();
        draw(game);
        // The same dialog is still the latest, so the loss is reported once however often the
        // board redraws.
        assertSame(lost, ShadowAlertDialog.getLatestAlertDialog());
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
        tap(game, 5, 5);
        doubleTap(game, 6, 6);
        // Once the game is lost, taps no longer flag or open tiles.
        assertEquals(0, game.gMatrix[5][5]);
        assertEquals(0, game.gMatrix[6][6]);
    }

    @Test
    public void openingLastSafeTileWinsAndKeepsBestTime() {
        PuzzleActivity game = start();
        board(game, 15, 15);
        // With one mine in the far corner, a double tap at (0, 0) floods every safe tile and wins.
        // seconds is set directly so the saved time is known.
        game.seconds = 30;
        doubleTap(game, 0, 0);
        draw(game);
        assertTrue(dialogMessage().contains("New High Score"));
        assertEquals(30, PreferenceManager.getDefaultSharedPreferences(game).getInt("HighS", -1));

        game.findViewById(R.id.newGame).performClick();
        // New Game lays random mines again, so the board is replaced before the second round.
        board(game, 15, 15);
        game.seconds = 50;
        doubleTap(game, 0, 0);
        draw(game);
        // At 50 seconds this round is slower than the stored 30, so the plain message shows and
        // HighS keeps 30.
        assertEquals(" You Won !", dialogMessage());
        assertEquals(30, PreferenceManager.getDefaultSharedPreferences(game).getInt("HighS", -1));
    }

    private static void assertFresh(PuzzleActivity game) {
        // A fresh board has no opened, counted or flagged tiles; only 0 and -1 remain.
        assertEquals(0, game.Mineflag);
        assertFalse(game.gamestarted);
        for (int[] column : game.gMatrix) {
            for (int tile : column) {
                assertTrue(tile == 0 || tile == -1);
            }
        }
    }

    @Test
    public void newGameButtonAndLostDialogRestart() {
        PuzzleActivity game = start();
        board(game, 3, 3);
        doubleTap(game, 10, 10);
        game.seconds = 40;
        game.findViewById(R.id.newGame).performClick();
        assertFresh(game);
        assertEquals(0, game.seconds);

        board(game, 3, 3);
        doubleTap(game, 3, 3);
        draw(game);
        game.seconds = 40;
        AlertDialog lost = ShadowAlertDialog.getLatestAlertDialog();
        lost.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the dialog click posted before the reset is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFresh(game);
        // The game's timer may have ticked once meanwhile.
        assertTrue(game.seconds <= 1);

        board(game, 3, 3);
        doubleTap(game, 3, 3);
        draw(game);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }
}
