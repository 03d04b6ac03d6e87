/*
 * Checks which URL a favourites row streams and what both screens show when the server answers
 * 404.
 */
package com.prisatra.muzicapopulara2019;

import static org.junit.Assert.assertEquals;

import android.app.Notification;

import org.junit.Test;

public class StreamTest extends AppTest {

    @Test
    public void favouriteRowsPlayTheirOwnStationsStream() {
        launch();
        tapStar(radio, 3);
        tapStar(radio, 7);
        tapRow(radio, 7);
        String stationUrl = awaitRequest();

        // Here favourites row 0 is station 3 and row 1 is station 7, and each must request the
        // same URL that its station row did.
        tapRow(fav, 1);
        assertEquals(stationUrl, awaitRequest());
        assertEquals("Asculti Radio Bucovina", label(fav).getText().toString());
        Notification shown = shownNotification();
        assertEquals("Favorite : Asculti Radio Bucovina", shown.extras.getString(Notification.EXTRA_TITLE));

        tapRow(radio, 3);
        stationUrl = awaitRequest();
        tapRow(fav, 0);
        assertEquals(stationUrl, awaitRequest());
    }

    @Test
    public void failingStreamShowsError() {
        streamStatus = 404;
        prefs.edit().putBoolean("Radio Plai", true).commit();
        launch();
        tapRow(radio, 5);
        await(() -> "Eroare!".contentEquals(label(radio).getText()));
        tapRow(fav, 0);
        await(() -> "Eroare!".contentEquals(label(fav).getText()));
    }
}
