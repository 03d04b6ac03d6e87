/*
 * Checks the screens' controls: the stop button, the volume bar and a phone call that comes while
 * a player plays. The stop and call tests store a favourite before launch, so the favourites list
 * has a first row to tap.
 */
package com.prisatra.muzicapopulara2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.SeekBar;

import com.google.android.exoplayer2.Player;

import org.junit.Test;

public class ControlsTest extends AppTest {

    /** Taps the screen's stop button and checks what it does; flags: the two that it writes. */
    private void assertStopped(Fragment screen, String trueFlag, String falseFlag) {
        View stop = screen.getView().findViewById(R.id.stopTrigger);
        stop.performClick();
        assertFalse(player(screen).getPlayWhenReady());
        assertEquals(View.GONE, label(screen).getVisibility());
        assertNotNull(stop.getAnimation());
        // Stopping the station screen leaves PlayingRad true and PlayingFav false; stopping the
        // favourites screen gives the reverse.
        assertTrue(prefs.getBoolean(trueFlag, false));
        assertFalse(prefs.getBoolean(falseFlag, true));
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void stopPausesHidesTheLabelAndRemovesTheNotification() {
        prefs.edit().putBoolean("Radio Popular", true).commit();
        launch();
        tapRow(radio, 0);
        assertStopped(radio, "PlayingRad", "PlayingFav");
        tapRow(fav, 0);
        assertStopped(fav, "PlayingFav", "PlayingRad");
    }

    @Test
    public void volumeBarFollowsAndSetsTheMusicStream() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Max 15 and volume 4 are set before launch, so each bar must read both when its screen
        // starts, and each bar writes its progress straight to STREAM_MUSIC.
        shadowOf(audio).setStreamMaxVolume(15);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        launch();
        for (Fragment screen : new Fragment[] {radio, fav}) {
            SeekBar bar = screen.getView().findViewById(R.id.seekBar2);
            assertEquals(15, bar.getMax());
            assertEquals(4, bar.getProgress());
        }
        SeekBar bar = radio.getView().findViewById(R.id.seekBar2);
        bar.setProgress(9);
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        bar = fav.getView().findViewById(R.id.seekBar2);
        bar.setProgress(2);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void callStopsOnlyAPlayingPlayer() {
        prefs.edit().putBoolean("Radio Popular", true).commit();
        launch();
        TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        label(radio).setText("idle");
        tapRow(fav, 0);
        // Only fav plays here, so a ringing call must empty only fav's label and idle its player,
        // leaving radio's "idle" text untouched.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "0");
        assertEquals("idle", label(radio).getText().toString());
        assertEquals("", label(fav).getText().toString());
        assertEquals(Player.STATE_IDLE, player(fav).getPlaybackState());

        tapRow(radio, 0);
        // An off-hook call must do the same to radio once radio plays.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "0");
        assertEquals("", label(radio).getText().toString());
        assertEquals(Player.STATE_IDLE, player(radio).getPlaybackState());
    }
}
