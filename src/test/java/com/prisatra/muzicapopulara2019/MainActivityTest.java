/*
 * Checks MainActivity as a whole: its two pager pages, how playing on one screen pauses the other,
 * the intent behind the notification, and what the screens still do after the activity is torn
 * down.
 */
package com.prisatra.muzicapopulara2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void startShowsTheStationAndFavouritesPages() {
        launch();
        ViewPager pager = controller.get().findViewById(R.id.pager);
        assertEquals("Radio", pager.getAdapter().getPageTitle(0));
        assertEquals("Favorite", pager.getAdapter().getPageTitle(1));
        assertNotNull(list(radio));
        assertNotNull(list(fav));
    }

    @Test
    public void playingOnOneScreenPausesTheOther() {
        prefs.edit().putBoolean("Radio Banat", true).commit();
        launch();
        // Radio plays first; the fav tap must pause it and hide its label, and the later radio tap
        // must do the same to fav.
        tapRow(radio, 0);
        tapRow(fav, 0);
        assertTrue(player(fav).getPlayWhenReady());
        assertFalse(player(radio).getPlayWhenReady());
        assertEquals(View.GONE, label(radio).getVisibility());

        tapRow(radio, 0);
        assertTrue(player(radio).getPlayWhenReady());
        assertFalse(player(fav).getPlayWhenReady());
        assertEquals(View.GONE, label(fav).getVisibility());
        assertEquals(View.VISIBLE, label(radio).getVisibility());
    }

    @Test
    public void notificationBringsMainActivityBack() {
        launch();
        tapRow(radio, 1);
        Notification shown = shownNotification();
        Intent intent = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The flags must equal exactly this pair, which brings the running MainActivity forward
        // instead of stacking a new one.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, intent.getFlags());
    }

    @Test
    public void tearDownReleasesThePlayersStopsListeningAndRemovesTheNotification() throws Exception {
        prefs.edit().putBoolean("Radio Banat", true).commit();
        launch();
        tapRow(fav, 0);
        tapRow(radio, 2);
        // Both screens have played, yet one notification is shown, since both post under id 0 and
        // the later one replaces the earlier.
        assertEquals(1, shadowOf(notifications()).size());
        RecyclerView.Adapter favourites = list(fav).getAdapter();
        TextView[] labels = {label(radio), label(fav)};
        Thread[] playback = {player(radio).getPlaybackLooper().getThread(), player(fav).getPlaybackLooper().getThread()};
        // Pause, stop and destroy in the order Android uses; the checks below then show that the
        // destroyed screens no longer react.
        controller.pause().stop().destroy();

        assertEquals(0, shadowOf(notifications()).size());
        assertFalse(player(radio).getPlayWhenReady());
        // A flag written after destroy must not reach the favourites adapter, which keeps its one
        // row.
        prefs.edit().putBoolean("Radio Popular", true).commit();
        assertEquals(1, favourites.getItemCount());
        TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A call after destroy must leave both labels on their "Asculti " text, so neither screen
        // still follows the call state.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "0");
        for (TextView shown : labels) {
            assertTrue(shown.getText().toString().startsWith("Asculti "));
        }
        // Waits up to 5 s for each playback thread; both must have ended.
        for (Thread thread : playback) {
            thread.join(5000);
            assertFalse(thread.isAlive());
        }
    }
}
