/*
 * Robolectric tests drive MainMenu as a user would. Each test starts the activity from the
 * launcher intent, finds the four ArcMenu items by child index and clicks them, or dispatches a
 * synthetic fling. It then reads back the started intent, popup or finishing state from
 * Robolectric's shadows. Items 0 to 3 open the game, show the about popup, open settings and exit.
 */
package com.fenvolin.roadsidetechnologies.minesweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    private static final String STORE_ID = "details?id=com.fenvolin.roadsidetechnologies.minesweeper";

    /** MainMenu started from the launcher intent that the manifest declares, as Android starts it. */
    static MainMenu start() {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent is resolved through the package manager and its target asserted, so
        // the test checks the manifest as well as the activity class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainMenu.class.getName(), launch.getComponent().getClassName());
        // setup() creates, starts and resumes the activity and makes it visible, so its views are
        // laid out before a test touches them.
        return Robolectric.buildActivity(MainMenu.class, launch).setup().get();
    }

    private static View item(MainMenu menu, int index) {
        ArcMenu arc = menu.findViewById(R.id.arc_menu);
        return arc.getChildAt(index);
    }

    private static String startedActivity(MainMenu menu) {
        // getNextStartedActivity removes the intent it returns, so consecutive calls see
        // consecutive starts.
        return shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startsWithTitleFontAndFourItems() {
        MainMenu menu = start();
        TextView title = menu.findViewById(R.id.game_title);
        // Robolectric's typeface shadow keeps the asset path the font was loaded from as its
        // family name.
        assertEquals("fonts/DESTROY_.ttf",
                shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
        ArcMenu arc = menu.findViewById(R.id.arc_menu);
        assertEquals(4, arc.getChildCount());
        // With four items the arc puts item 1 sixty degrees up from the left end, so its top sits
        // above item 0's.
        assertTrue(arc.getChildAt(1).getTop() < arc.getChildAt(0).getTop());
    }

    @Test
    public void playAndSettingsItemsOpenTheirScreens() {
        MainMenu menu = start();
        item(menu, 0).performClick();
        assertEquals(PuzzleActivity.class.getName(), startedActivity(menu));
        item(menu, 2).performClick();
        // The play intent was consumed by the previous check, so this reads the settings start.
        assertEquals(settingActivity.class.getName(), startedActivity(menu));
    }

    @Test
    public void aboutItemShowsPopupThatItsCloseImageDismisses() {
        MainMenu menu = start();
        item(menu, 1).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.popup_close).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void exitItemFinishesMenu() {
        MainMenu menu = start();
        item(menu, 3).performClick();
        assertTrue(menu.isFinishing());
    }

    private static void flingRight(MainMenu menu) {
        View layout = menu.findViewById(R.id.menulayout);
        long t = SystemClock.uptimeMillis();
        float y = layout.getHeight() - 10;
        // The gesture goes down at x 20, moves through 120 and 220 and comes up at 260 within 50
        // ms at a fixed y. That is 240 px of sideways travel with none vertical, which a swipe
        // listener reads as a right swipe.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 120, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 220, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 260, y, 0));
    }

    @Test
    public void swipeRightOpensStoreListing() {
        MainMenu menu = start();
        flingRight(menu);
        Intent market = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://" + STORE_ID), market.getData());

        // With no app for market:// links, the web listing opens instead.
        Application app = RuntimeEnvironment.getApplication();
        // From here on, starting an intent that no activity resolves throws
        // ActivityNotFoundException instead of recording it.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/" + STORE_ID));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web listing URL gets a handler, so the market intent fails and the fallback's
        // intent is the one recorded.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        flingRight(menu);
        assertEquals(web.getData(), shadowOf(menu).getNextStartedActivity().getData());
    }
}
