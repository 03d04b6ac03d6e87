/*
 * Base for the app's tests. Before each test it resets both screens' static click fields, opens
 * the preferences and starts a local HTTP server. A test then calls launch(), which finds the two
 * screens, and drives them with the row, star and wait helpers. The server records each request's
 * URI in requests and answers from streamStatus, so a test sets streamStatus before it taps a row.
 * After the test both players are released, if launch() ran, and the server stops.
 */
package com.prisatra.muzicapopulara2019;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as Android does and works on its two pages. Every stream request goes, through
 * the build's proxy setting, to a small server on this machine, which records the station's URL
 * and answers with a few MP3 frames, or with the status in streamStatus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public abstract class AppTest {
    /**
     * Filled on the server's thread and drained by awaitRequest on the test thread, so it must be
     * a thread-safe queue.
     */
    final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    /**
     * Read on each request: 200 sends the frames, any other status sends headers alone with no
     * body.
     */
    int streamStatus = 200;
    HttpServer server;
    ActivityController<MainActivity> controller;
    RadioFragment radio;
    FavFragment fav;
    SharedPreferences prefs;
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startStreamServer() throws Exception {
        // Both fields are static and outlive a test, so without this reset a count from an earlier
        // test would shift the counts that RulesTest checks.
        RadioFragment.click = 0;
        FavFragment.click = 0;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Integer.getInteger gives null when http.proxyPort is unset, and unboxing that null
        // throws before any test runs.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            // 20 blocks of 417 bytes (8340 bytes in all), each starting with the same four bytes
            // and zero after them.
            byte[] frames = new byte[417 * 20];
            for (int i = 0; i < frames.length; i += 417) {
                System.arraycopy(new byte[] {(byte) 0xFF, (byte) 0xFB, (byte) 0x90, 0x64}, 0, frames, i, 4);
            }
            exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
            // A length of -1 tells HttpServer that no body follows, which is what a non-200 answer
            // sends.
            exchange.sendResponseHeaders(streamStatus, streamStatus == 200 ? frames.length : -1);
            try (OutputStream body = exchange.getResponseBody()) {
                if (streamStatus == 200) {
                    body.write(frames);
                }
            }
        });
        server.start();
    }

    @After
    public void stopStreamServer() {
        if (radio != null) {
            player(radio).release();
            player(fav).release();
        }
        server.stop(0);
    }

    void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        for (Fragment screen : controller.get().getSupportFragmentManager().getFragments()) {
            if (screen instanceof RadioFragment) {
                radio = (RadioFragment) screen;
            } else {
                fav = (FavFragment) screen;
            }
        }
    }

    NotificationManager notifications() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The notification that both screens post, under id 0. */
    Notification shownNotification() {
        return shadowOf(notifications()).getNotification(0);
    }

    static SimpleExoPlayer player(Fragment screen) {
        // Reads the screen's private field named player by reflection, so renaming that field
        // breaks every test that uses this helper.
        return ReflectionHelpers.getField(screen, "player");
    }

    static TextView label(Fragment screen) {
        return screen.getView().findViewById(R.id.radioName);
    }

    static RecyclerView list(Fragment screen) {
        return screen.getView().findViewById(R.id.listRadio);
    }

    static View row(Fragment screen, int position) {
        // Runs the main looper's pending work so the list lays out its rows; without a holder for
        // the position, the next line throws.
        shadowOf(Looper.getMainLooper()).idle();
        return list(screen).findViewHolderForAdapterPosition(position).itemView;
    }

    static void tapRow(Fragment screen, int position) {
        row(screen, position).performClick();
    }

    static void tapStar(Fragment screen, int position) {
        row(screen, position).findViewById(R.id.favButton).performClick();
    }

    /** Network types: ConnectivityManager.TYPE_*, or -1 for no network at all. */
    void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type clears the active network; any other type becomes a connected network of
        // that kind.
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Lets the players work until the condition holds, for at most ten seconds. */
    static void await(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Moves main-looper time on by 50 ms, then sleeps 10 ms of real time so the player and
            // server threads can progress too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The URL of the next stream request that reaches this machine. */
    String awaitRequest() {
        String[] url = new String[1];
        // Each check polls once and so removes that URL, which means two calls return two
        // different requests in arrival order.
        await(() -> (url[0] = requests.poll()) != null);
        return url[0];
    }
}
