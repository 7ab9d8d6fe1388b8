/*
 * Walks the app's screens in order under Robolectric and prints the text each one shows instead of
 * asserting it. Each screen's started intent is taken from its shadow and passed to the next
 * screen's build, so whatever the previous screen put in that intent reaches the next one. It
 * asserts nothing, so a reader has to judge its output.
 */
package com.calleza.freeislamicringtones;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric (README: mvn test -Dtest=AppStart): launches ActivitySplash,
 * then each screen that the one before starts, and prints the words each one shows. The suite
 * leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Activity screen = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        show(screen);
        // This pops the intent the splash last started; if the splash started nothing, it is null
        // and ActivityHome is built from that.
        Intent next = shadowOf(screen).getNextStartedActivity();
        System.out.println("the ad failed to load; the splash is finishing: " + screen.isFinishing());
        screen = Robolectric.buildActivity(ActivityHome.class, next).setup().get();
        show(screen);
        // performClick runs the listener at once, so ActivityHome's startActivity is already
        // recorded when the next line reads it.
        screen.findViewById(R.id.btn_ringtones).performClick();
        next = shadowOf(screen).getNextStartedActivity();
        show(Robolectric.buildActivity(ActivityMain.class, next).setup().get());
    }

    private static void show(Activity activity) {
        StringBuilder words = new StringBuilder();
        collect(activity.getWindow().getDecorView(), words);
        System.out.println(activity.getClass().getSimpleName() + " shows:" + words);
    }

    private static void collect(View view, StringBuilder words) {
        // isShown also requires every ancestor to be visible, so hidden text is skipped. A
        // TextView subclass such as a Button counts as text and is not searched further.
        if (view instanceof TextView && view.isShown()) {
            words.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), words);
            }
        }
    }
}
