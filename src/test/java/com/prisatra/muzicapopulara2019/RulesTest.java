/*
 * Checks the rules that a tap must pass before it plays: which network types count as online, how
 * the static click counts reset on every fourth counted tap, and how the notification is set up on
 * each Android level. Each test stores "Radio Popular" before launch, so both screens have a row
 * 0.
 */
package com.prisatra.muzicapopulara2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The rules that playing rests on: the connection check, the ad count and the notification. */
public class RulesTest extends AppTest {

    @Test
    public void wifiCountsAsOnline() {
        prefs.edit().putBoolean("Radio Popular", true).commit();
        launch();
        network(ConnectivityManager.TYPE_WIFI);
        tapRow(radio, 0);
        assertTrue(player(radio).getPlayWhenReady());
        tapRow(fav, 0);
        assertTrue(player(fav).getPlayWhenReady());
    }

    @Test
    public void otherNetworksShowTheToastPostNoNotificationAndNoNetworkSaysSoOnTheStationScreen() {
        prefs.edit().putBoolean("Radio Popular", true).commit();
        launch();
        // Ethernet and no network both get a toast on each screen; only the no-network case writes
        // the station label's text, and the favourites label stays empty in both cases.
        for (int type : new int[] {ConnectivityManager.TYPE_ETHERNET, -1}) {
            network(type);
            tapRow(radio, 0);
            assertEquals("Ai nevoie de o conexiune internet!", ShadowToast.getTextOfLatestToast());
            assertEquals(type < 0, "Conecteaza-te la internet!".contentEquals(label(radio).getText()));
            tapRow(fav, 0);
            // The favourites toast starts with a space, unlike the station one, and both texts are
            // compared exactly.
            assertEquals(" Ai nevoie de o conexiune internet!", ShadowToast.getTextOfLatestToast());
            assertEquals("", label(fav).getText().toString());
        }
        // One second of looper time lets queued work run before the check that neither player
        // started, no request arrived and no notification was posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(player(radio).getPlayWhenReady());
        assertFalse(player(fav).getPlayWhenReady());
        assertTrue(requests.isEmpty());
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void interstitialComesOnEveryFourthCountedTap() {
        prefs.edit().putBoolean("Radio Popular", true).commit();
        launch();
        for (int tap = 1; tap <= 3; tap++) {
            tapRow(radio, 0);
        }
        assertEquals(3, RadioFragment.click);
        tapRow(radio, 0);
        // Taps 1 to 3 leave 3; tap 4 resets the count to 0.
        assertEquals(0, RadioFragment.click);

        network(-1);
        tapRow(radio, 0);
        // A tap refused for lack of network is not counted, on either screen.
        assertEquals(0, RadioFragment.click);
        tapRow(fav, 0);
        assertEquals(0, FavFragment.click);

        network(ConnectivityManager.TYPE_MOBILE);
        for (int tap = 1; tap <= 3; tap++) {
            tapRow(fav, 0);
        }
        assertEquals(3, FavFragment.click);
        tapRow(fav, 0);
        assertEquals(0, FavFragment.click);
    }

    @Test
    public void notificationChannelIsMadeOnceAndReused() {
        prefs.edit().putBoolean("Radio Popular", true).commit();
        launch();
        String id = context.getString(R.string.channel_name);
        tapRow(radio, 0);
        NotificationChannel channel = notifications().getNotificationChannel(id);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertTrue(channel.shouldVibrate());
        // The description is set on the returned channel, so reading "kept" back later shows that
        // later taps reuse the channel instead of making a new one.
        channel.setDescription("kept");

        tapRow(radio, 1);
        tapRow(fav, 0);
        assertEquals(1, notifications().getNotificationChannels().size());
        assertEquals("kept", notifications().getNotificationChannel(id).getDescription());
        assertEquals(id, notifications().getActiveNotifications()[0].getNotification().getChannelId());
    }

    @Test
    public void beforeAndroidOTheNotificationHasNoChannelButHighPriority() {
        prefs.edit().putBoolean("Radio Popular", true).commit();
        launch();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is lowered to N_MR1 only around the taps and restored in finally, so later tests
        // see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            for (Fragment screen : new Fragment[] {radio, fav}) {
                tapRow(screen, 0);
                Notification shown = shownNotification();
                assertEquals(R.drawable.populara, shown.icon);
                assertEquals(Notification.PRIORITY_HIGH, shown.priority);
            }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertTrue(notifications().getNotificationChannels().isEmpty());
    }
}
