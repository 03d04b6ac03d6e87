package com.prisatra.muzicapopulara2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;

import org.junit.Test;

public class StationRowsTest extends AppTest {

    /**
     * Gives the resource id that the image's drawable was made from, so icons are compared as ids.
     */
    private int iconOf(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void stationRowsShowEachStationAndATapPlaysIt() {
        launch();
        // 25 stations; row 3 shows an unfilled star because no favourite is stored.
        assertEquals(25, list(radio).getAdapter().getItemCount());
        View row = row(radio, 3);
        assertEquals("Radio Antena Satelor", ((TextView) row.findViewById(R.id.item)).getText().toString());
        assertEquals("populara, etno", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
        assertEquals(R.drawable.antena, iconOf(row, R.id.icon));
        assertEquals(R.drawable.ic_star_white, iconOf(row, R.id.favButton));

        tapRow(radio, 3);

        // Through the proxy the server sees the full URL, so it must equal links[3] exactly.
        assertEquals(RadioFragment.links[3], awaitRequest());
        // The server's 20 frames end the stream, so reaching STATE_ENDED with no error shows that
        // the whole body played.
        await(() -> player(radio).getPlaybackState() == Player.STATE_ENDED);
        assertNull(player(radio).getPlayerError());
        assertEquals("Asculti Radio Antena Satelor", label(radio).getText().toString());
        assertTrue(prefs.getBoolean("PlayingRad", false));
        assertFalse(prefs.getBoolean("PlayingFav", true));
        assertEquals(View.VISIBLE, radio.getView().findViewById(R.id.adView).getVisibility());
        Notification shown = shownNotification();
        assertEquals("Radio : Asculti Radio Antena Satelor", shown.extras.getString(Notification.EXTRA_TITLE));
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    }

    @Test
    public void starFlipsTheFlagAndTheFavouritesFollow() {
        launch();
        tapStar(radio, 7);
        assertTrue(prefs.getBoolean("Radio Bucovina", false));
        // One tap on the star must at once fill it, set the flag and give the favourites list its
        // single row.
        assertEquals(R.drawable.ic_star_y, iconOf(row(radio, 7), R.id.favButton));
        assertEquals(1, list(fav).getAdapter().getItemCount());
        View favourite = row(fav, 0);
        assertEquals("Radio Bucovina", ((TextView) favourite.findViewById(R.id.item)).getText().toString());
        assertEquals(R.drawable.ic_star_y, iconOf(favourite, R.id.favButton));

        // Unstarring on the favourites screen clears the same flag and empties that list; two more
        // taps on the station star then turn it on and off again.
        tapStar(fav, 0);
        assertFalse(prefs.getBoolean("Radio Bucovina", true));
        assertEquals(0, list(fav).getAdapter().getItemCount());
        tapStar(radio, 7);
        assertEquals(R.drawable.ic_star_y, iconOf(row(radio, 7), R.id.favButton));
        tapStar(radio, 7);
        assertEquals(R.drawable.ic_star_white, iconOf(row(radio, 7), R.id.favButton));
        assertFalse(prefs.getBoolean("Radio Bucovina", true));
    }
}
