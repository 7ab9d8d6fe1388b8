package com.calleza.freeislamicringtones;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * A row's play area and play button start, stop and switch the preview, and a clip that
 * ends by itself leaves its row idle.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    private RecyclerView list;

    @Before
    public void openList() {
        // The device side of MediaPlayer: every clip lasts one second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        list = Robolectric.buildActivity(ActivityMain.class).setup().get().findViewById(R.id.recycler_view);
        // From now on frames wait for the clock, or the equalizer's endless animation would run
        // the clip out at the first idle.
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void tapPlaysStopsAndSwitches() {
        tap(0, R.id.relViewPlayButton);
        assertPlayingRow(0);
        tap(0, R.id.btn_play);
        assertPlayingRow(-1);
        tap(0, R.id.btn_play);
        tap(1, R.id.relViewPlayButton);
        assertPlayingRow(1);
    }

    @Test
    public void clipThatEndsLeavesItsRowIdle() {
        tap(2, R.id.btn_play);
        assertPlayingRow(2);
        // The clock jumps past the clip's end; the redraw comes at the frame after.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        nextFrames();
        assertPlayingRow(-1);
    }

    private void tap(int row, int id) {
        list.getChildAt(row).findViewById(id).performClick();
        nextFrames();
    }

    private static void nextFrames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Only the given row (none for -1) shows the pause icon and the moving equalizer. */
    private void assertPlayingRow(int playing) {
        assertEquals(playing >= 0, iPlayer.isPlaying());
        for (int row = 0; row < list.getChildCount(); row++) {
            View view = list.getChildAt(row);
            ImageView button = view.findViewById(R.id.btn_play);
            EqualizerView equalizer = view.findViewById(R.id.equalizer_view);
            int icon = row == playing ? R.drawable.ic_pause_btn : R.drawable.ic_play_btn;
            assertEquals(icon, shadowOf(button.getDrawable()).getCreatedFromResId());
            assertEquals(row == playing, equalizer.getVisibility() == View.VISIBLE);
            assertEquals(row == playing, equalizer.isAnimating());
        }
    }
}
