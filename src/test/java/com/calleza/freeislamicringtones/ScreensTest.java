/*
 * Checks the flow between screens under Robolectric. The splash hands off to ActivityHome once,
 * both when the ad fails and when back is pressed before that failure. Home's button starts
 * ActivityMain, and the list binds one row per title in order.
 */
package com.calleza.freeislamicringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The splash moves on to the home screen, which opens the ringtone list.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void splashGoesHomeWhenTheAdFailsOrOnBack() {
        // setup() idles the main looper, where the ad's failure is answered
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertTrue(splash.isFinishing());
        // Robolectric records the started intent instead of launching it, so the test reads the
        // class name from its component.
        assertEquals(ActivityHome.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        ActivitySplash again = Robolectric.buildActivity(ActivitySplash.class).create().get();
        again.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle(); // the ad fails after back: no second home screen
        assertTrue(again.isFinishing());
        assertEquals(ActivityHome.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // The first pop gave the one ActivityHome start. A null from this second pop proves that
        // the late ad failure did not start home again.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void homeButtonOpensTheList() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.btn_ringtones).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void listShowsEveryClipTitle() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        String[] titles = main.getResources().getStringArray(R.array.ringtone_titles);
        // Each visible child's title is then compared in order. This relies on every row fitting
        // on screen, since getChildAt only reaches rows that have been laid out.
        assertEquals(titles.length, list.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.header_title);
            assertEquals(titles[i], title.getText().toString());
        }
    }
}
