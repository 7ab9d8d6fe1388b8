/*
 * Static wrapper around one MediaPlayer that the whole app shares. The constructor must run first:
 * it creates the player and records the adapter that completion refreshes. createPath replaces the
 * player with one for a raw resource and fetches the AudioManager, so it has to come before
 * requestAudioFocus. The two completion methods each install a listener that resets the UI, either
 * the list or one image button. Installing one replaces the other, because a MediaPlayer holds a
 * single completion listener.
 */
package com.calleza.freeislamicringtones;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageView;

public class iPlayer {

    private static MediaPlayer mediaPlayer;
    private static AudioManager audioManager;
    private static AudioAttributes mPlaybackAttributes;
    private static AdapterRingtone adapterRingtone;
    private static AudioFocusRequest mFocusRequest;

    public iPlayer(AdapterRingtone adapter) {
        mediaPlayer = new MediaPlayer();
        adapterRingtone = adapter;
    }

    public static void stopPlaying() {
        // Does nothing if there is no player or it is already idle.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.stop();
        }
    }

    public static boolean isPlaying() {
        // Needs the player created by the constructor or by createPath.
        return mediaPlayer.isPlaying();
    }

    public static void createPath(Context context, int rawResource) {
        stopPlaying();
        // The old player is released before it is replaced, which frees its native resources.
        mediaPlayer.release();
        // MediaPlayer.create returns a player that is already prepared, or null if creation fails.
        mediaPlayer = MediaPlayer.create(context, rawResource);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static void startPlayer() {
        mediaPlayer.start();
    }

    public static void notifyDataOnCompletionListener() {
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaying();
                // Redraws the finished row idle.
                adapterRingtone.notifyDataSetChanged();
            }
        });
    }

    public static void requestAudioFocus() {
        // API 26 and later use an AudioFocusRequest; older versions use the stream-based overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mPlaybackAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            mFocusRequest =
                    new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                            .setAudioAttributes(mPlaybackAttributes)
                            .setAcceptsDelayedFocusGain(true)
                            .setOnAudioFocusChangeListener(
                                    new AudioManager.OnAudioFocusChangeListener() {
                                        // Focus changes are received but ignored.
                                        @Override
                                        public void onAudioFocusChange(int i) {
                                        }
                                    }, new Handler()).build();
            audioManager.requestAudioFocus(mFocusRequest);
        } else {
            audioManager.requestAudioFocus(new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int i) {

                }
            }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * Completion handler for a single play button; it sets the button back to the play icon.
     */
    public static void notifyOnCompleteChangeSetRingtoneActivity(final ImageView imageButton) {
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaying();
                imageButton.setImageResource(R.drawable.ic_play_btn);
            }
        });
    }
}
