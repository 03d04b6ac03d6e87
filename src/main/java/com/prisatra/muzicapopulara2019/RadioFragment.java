/*
 * Shows a list of 25 internet radio stations and plays the one the user taps through a single
 * ExoPlayer instance. onCreateView builds three parallel lists (logo, name, description) that line
 * up with the URL array by station position, wraps each URL as a media source, and wires up the
 * list adapter, stop button, volume bar, ads and call listener. A tap arrives in onButtonClicked,
 * which checks connectivity, prepares the matching source, writes the PlayingFav and PlayingRad
 * flags to the default shared preferences, counts plays toward an interstitial ad and posts an
 * ongoing notification. Any preference change that leaves PlayingRad false pauses playback, and a
 * ringing or active call stops it.
 */
package com.prisatra.muzicapopulara2019;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prisatra.muzicapopulara2019.Adapter.R_Adapter;
import com.prisatra.muzicapopulara2019.Model.Radio_Data;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the adapter's click listener and a shared-preference listener, so both
 * registrations in onCreateView pass this.
 */
public class RadioFragment extends Fragment implements R_Adapter.onOptionButtonClickListener, SharedPreferences.OnSharedPreferenceChangeListener {

    private BandwidthMeter bandwidthMeter;
    private DataSource.Factory dataSourceFactory;
    private ExtractorsFactory extractorsFactory;
    private ExoTrackSelection.Factory trackSelectionFactory;
    private TrackSelector trackSelector;
    private R_Adapter Adapter;
    private DefaultBandwidthMeter defaultBandwidthMeter;
    private SimpleExoPlayer player;
    /**
     * Backing list given to the adapter; onSharedPreferenceChanged clears and refills this same
     * list object rather than assigning a new one, then notifies the adapter.
     */
    private ArrayList<Radio_Data> Radio_Data;
    /**
     * Holds one source per entry of links, in the same order, so radios.get(position) plays the
     * station shown at that list position.
     */
    private List<ProgressiveMediaSource> radios;
    private SeekBar volumeSeekbar = null;
    private AudioManager audioManager = null;
    private Button stop;
    private TextView radioName;
    private SharedPreferences mSharedPreference;
    private com.google.android.gms.ads.AdView mAdView;
    private InterstitialAd mInterstitialAd;
    TelephonyManager mTelephonyManager;
    /**
     * mNM and notifManager both hold the notification service; onButtonClicked posts through
     * notifManager, while the stop button and onDestroy cancel through mNM.
     */
    private NotificationManager mNM;
    /**
     * Becomes true after the first notification is posted and is not reset here; it gates
     * cancelAll in the stop button.
     */
    private boolean notiIsShowing = false;
    private boolean adLoaded = false;
    private NotificationManager notifManager;
    /**
     * Static, so the count of successful plays is shared by every instance and survives fragment
     * recreation; it is reset to 0 each time the interstitial is shown.
     */
    static int click;
    /**
     * Set at the start of every station tap; the call listener stops playback only when it is
     * true.
     */
    boolean isPlaying=false;
    /**
     * Set when a call stops playback.
     */
    boolean isInterrupted=false;

    RecyclerView listView;
    ArrayList<String> Radio_Name;
    ArrayList<Integer> Radio_ID;
    ArrayList<String> Radio_description;

    /**
     * Stream URLs in station order. Entry i must match entry i of Radio_ID, Radio_Name and
     * Radio_description, and all four must keep the same length (25), because the adapter position
     * indexes all of them.
     */
    static String links[] = {
            "http://live3mp3.radiopopular.ro:7777",
            "http://51.254.152.177:9000/stream",
            "http://live.radiointens.ro:8070",
            "http://89.238.227.6:8040/",
            "http://live.radiobanatfm.com:8002/",
            "http://167.114.207.225:8383/stream",
            "http://37.187.90.121:3438/stream",
            "http://live.radiobucovina.ro:8000/",
            "http://195.154.167.62:9998/stream",
            "http://stream2.srr.ro:8374/",
            "http://etno.radiotaraf.ro:7100/",
            "http://stream.radioplai.md:8000/live",
            "http://89.39.189.21:8889/",
            "http://asculta.radiodordecasa.ro:7777/stream",
            "http://streaming5.elitecomunicacion.es:8096/stream3",
            "http://petrecere.radiohitfm.net:8340",
            "http://radiotraditional.zapto.org:7600/stream",
            "http://asculta.radioetnic.ro:8020/",
            "http://89.39.189.75:8500/",
            "http://live.radioluceafar.com:8000/",
            "http://91.121.236.32:8600/stream",
            "http://51.255.238.200:8000/stream",
            "http://192.95.54.57:8413/stream",
            "http://etno.capitalfm.ro:7000/stream",
            "http://91.250.252.251:8001/",

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.radio, container, false);

        Radio_Name = new ArrayList<>();
        Radio_ID = new ArrayList<>();
        Radio_description = new ArrayList<>();


        // Logo drawables, one per station, in the same order as links.
        Radio_ID.add(R.drawable.popular);
        Radio_ID.add(R.drawable.lautaru);
        Radio_ID.add(R.drawable.intens);
        Radio_ID.add(R.drawable.antena);
        Radio_ID.add(R.drawable.banat);
        Radio_ID.add(R.drawable.petrecaretzu);
        Radio_ID.add(R.drawable.pentruvoi);
        Radio_ID.add(R.drawable.bucovina);
        Radio_ID.add(R.drawable.propular);
        Radio_ID.add(R.drawable.acasalaolteni);
        Radio_ID.add(R.drawable.taraf);
        Radio_ID.add(R.drawable.plai);
        Radio_ID.add(R.drawable.olt);
        Radio_ID.add(R.drawable.dordecasa);
        Radio_ID.add(R.drawable.timibanat);
        Radio_ID.add(R.drawable.hit);
        Radio_ID.add(R.drawable.traditional);
        Radio_ID.add(R.drawable.etnic);
        Radio_ID.add(R.drawable.etnovest);
        Radio_ID.add(R.drawable.luceafar);

        Radio_ID.add(R.drawable.rmv);

        Radio_ID.add(R.drawable.petrecere);
        Radio_ID.add(R.drawable.prietenia);

        Radio_ID.add(R.drawable.capital);

        Radio_ID.add(R.drawable.favorit);

        // Names are shown in the list and reused in the on-screen label and the notification title
        // for the tapped position.
        Radio_Name.add("Radio Popular");
        Radio_Name.add("Radio Lautaru");
        Radio_Name.add("Radio Intens");
        Radio_Name.add("Radio Antena Satelor");
        Radio_Name.add("Radio Banat");
        Radio_Name.add("Radio Petrecaretzu");
        Radio_Name.add("Radio Pentru Voi");
        Radio_Name.add("Radio Bucovina");
        Radio_Name.add("Radio Pro Popular");
        Radio_Name.add("Acasa la Olteni");
        Radio_Name.add("Radio Taraf Petrecere");
        Radio_Name.add("Radio Plai");
        Radio_Name.add("Radio Popular Oltenia");
        Radio_Name.add("Radio Dor de Casa");
        Radio_Name.add("Radio Timi Banat");
        Radio_Name.add("Radio Hit Petrecere");
        Radio_Name.add("Radio Traditional");
        Radio_Name.add("Radio Etnic");
        Radio_Name.add("Radio Etno Vest");
        Radio_Name.add("Radio Luceafar");

        Radio_Name.add("Radio Mare Veselie");

        Radio_Name.add("Radio Petrecere");
        Radio_Name.add("Radio Prietenia");

        Radio_Name.add("Capital FM");

        Radio_Name.add("Favorit FM");

        // Each of the 25 stations gets the same description text.
        Radio_description.add("populara, etno");
        Radio_description.add("populara, etno");
        Radio_description.add("populara, etno");
        Radio_description.add("populara, etno");
        Radio_description.add("populara, etno");
        Radio_description.add("populara, etno");
        Radio_description.add("populara, etno");
        Radio_description.add("populara, etno");
        Radio_description.add("populara, etno");
        Radio_description.add("populara, etno");
        Radio_description.add("populara, etno");
        Radio_description.add("populara, etno");
        Radio_description.add("populara, etno");
        Radio_description.add("populara, etno");
        Radio_description.add("populara, etno");
        Radio_description.add("populara, etno");
        Radio_description.add("populara, etno");
        Radio_description.add("populara, etno");
        Radio_description.add("populara, etno");
        Radio_description.add("populara, etno");

        Radio_description.add("populara, etno");

        Radio_description.add("populara, etno");
        Radio_description.add("populara, etno");

        Radio_description.add("populara, etno");

        Radio_description.add("populara, etno");

        Radio_Data = new ArrayList<>();
        radios = new ArrayList<>();

        // One entry per index 0 to 24. Adding a station means extending these lines, the identical
        // block in onSharedPreferenceChanged, and the three lists and the links array.
        Radio_Data.add(new Radio_Data(Radio_Name.get(0), Radio_description.get(0), Radio_ID.get(0)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(1), Radio_description.get(1), Radio_ID.get(1)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(2), Radio_description.get(2), Radio_ID.get(2)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(3), Radio_description.get(3), Radio_ID.get(3)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(4), Radio_description.get(4), Radio_ID.get(4)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(5), Radio_description.get(5), Radio_ID.get(5)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(6), Radio_description.get(6), Radio_ID.get(6)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(7), Radio_description.get(7), Radio_ID.get(7)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(8), Radio_description.get(8), Radio_ID.get(8)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(9), Radio_description.get(9), Radio_ID.get(9)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(10), Radio_description.get(10), Radio_ID.get(10)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(11), Radio_description.get(11), Radio_ID.get(11)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(12), Radio_description.get(12), Radio_ID.get(12)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(13), Radio_description.get(13), Radio_ID.get(13)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(14), Radio_description.get(14), Radio_ID.get(14)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(15), Radio_description.get(15), Radio_ID.get(15)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(16), Radio_description.get(16), Radio_ID.get(16)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(17), Radio_description.get(17), Radio_ID.get(17)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(18), Radio_description.get(18), Radio_ID.get(18)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(19), Radio_description.get(19), Radio_ID.get(19)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(20), Radio_description.get(20), Radio_ID.get(20)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(21), Radio_description.get(21), Radio_ID.get(21)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(22), Radio_description.get(22), Radio_ID.get(22)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(23), Radio_description.get(23), Radio_ID.get(23)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(24), Radio_description.get(24), Radio_ID.get(24)));


        // The adapter receives the station list and a "Radio" label; taps come back through
        // onButtonClicked with the row position.
        Adapter = new R_Adapter(getActivity(), Radio_Data, "Radio");

        listView = rootView.findViewById(R.id.listRadio);
        listView.setAdapter(Adapter);
        Adapter.setOnOptionButtonClickListener(this);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));


        bandwidthMeter = new DefaultBandwidthMeter();
        extractorsFactory = new DefaultExtractorsFactory();
        stop = rootView.findViewById(R.id.stopTrigger);
        // The adaptive selection factory is handed to DefaultTrackSelector, and the player is
        // built on that selector below.
        trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        volumeSeekbar = rootView.findViewById(R.id.seekBar2);
        defaultBandwidthMeter = new DefaultBandwidthMeter();


        // The user agent is built from the app context and a fixed label. Every stream request
        // made through this factory reports to defaultBandwidthMeter.
        dataSourceFactory = new DefaultDataSourceFactory(getActivity(),
                Util.getUserAgent(getActivity(), "mediaPlayerSample"), defaultBandwidthMeter);

        // One player serves all stations; picking another station prepares a different source on
        // this same player.
        player = new SimpleExoPlayer.Builder(getActivity()).setTrackSelector(trackSelector).build();

        mNM = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

        // Turns each URL into a source up front, so taps only choose from radios and never parse
        // URLs.
        for (String current_link : links) {
            addRadio(radios, dataSourceFactory, extractorsFactory, current_link);
        }

        // Registered here and again in onResume; unregistered in onDestroy.
        mSharedPreference = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mSharedPreference.registerOnSharedPreferenceChangeListener(this);

        final Animation buttonAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.buttonanim);

        // Must be assigned before checkConnection runs below, because that method writes to this
        // view when there is no active network.
        radioName = rootView.findViewById(R.id.radioName);

        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses without discarding the prepared stream; the next station tap prepares a
                // source again.
                player.setPlayWhenReady(false);
                view.startAnimation(buttonAnim);
                radioName.setVisibility(View.GONE);

                // Writes PlayingRad true even while stopping, so if this fragment's own listener
                // fires on the commit, it does not treat the change as a request to pause.
                SharedPreferences.Editor editor = mSharedPreference.edit();
                editor.putBoolean("PlayingFav", false);
                editor.putBoolean("PlayingRad", true);
                editor.commit();

                // cancelAll removes every notification this app has posted, not only the station
                // notification.
                if (notiIsShowing)
                    mNM.cancelAll();
            }
        });


        mAdView = rootView.findViewById(R.id.adView);

        mTelephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // getSystemService can return null here, so call-state listening is skipped in that case.
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(phoneStateListener,
                    PhoneStateListener.LISTEN_CALL_STATE);
        }

        // The return value is ignored here; the call only shows the offline message when there is
        // no network.
        checkConnection(getContext());
        playerEvents();
        ads();
        volumeControl();

        return rootView;

    }

    /**
     * Binds the seek bar to the music stream volume. If any step throws, the trace is printed and
     * the bar is left without a listener.
     */
    public void volumeControl() {

        try {
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

            // Range 0 to the stream's maximum index, so each bar step is one volume step.
            volumeSeekbar.setMax(audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            // Progress is set before the listener is attached, so this initial value does not call
            // setStreamVolume.
            volumeSeekbar.setProgress(audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC));

            volumeSeekbar
                    .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress,
                                                      boolean fromUser) {

                            // Flag 0 changes the volume without showing the system volume panel or
                            // playing a sound.
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                                    progress, 0);

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets up the banner listener and the interstitial. The interstitial is loaded here so
     * onButtonClicked can show it on the fourth play.
     */
    public void ads() {

        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // Records that a banner has loaded; onButtonClicked also sets this flag itself
                // before checking it.
                adLoaded = true;
                System.out.println("ad loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                System.out.println("ad failed to load");
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });

        // Initialization runs before the interstitial is created and loaded below.
        MobileAds.initialize(getActivity(), "ca-app-pub-0000000000000000~0000000000");

        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {

            }

            // Requests a new ad right away on each failure, so an ad may be ready by the time
            // onButtonClicked calls show.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.

            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // A shown interstitial is used up, so a fresh one is requested when it closes,
                // ready for the next fourth play.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

    }

    /**
     * Returns true only when the active network is Wi-Fi or mobile data.
     */
    public boolean checkConnection(Context context) {

        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        if (activeNetwork != null) { // connected to the internet

            // Other network types, such as Ethernet, fall through to return false without any
            // message.
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {

                return true;

            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {

                return true;
            }
        } else {

            // With no active network at all, the label is shown with a prompt to connect.
            radioName.setVisibility(View.VISIBLE);
            radioName.setText("Conecteaza-te la internet!");
        }

        return false;
    }

    /**
     * Of these callbacks, only onPlayerError acts; the others are required by the interface and
     * left empty.
     */
    public void playerEvents() {

        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

                // Any playback error, such as an unreachable stream, replaces the station label
                // with an error text.
                radioName.setVisibility(View.VISIBLE);
                radioName.setText("Eroare!");

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });

    }

    /**
     * Undoes what onCreateView set up: the preference listener, the playback, notification id 0,
     * and call-state listening.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

        mSharedPreference.unregisterOnSharedPreferenceChangeListener(this);
        player.setPlayWhenReady(false);
        // Id 0 matches the id passed to notify in onButtonClicked.
        mNM.cancel(0);
        if (mTelephonyManager != null) {
            // LISTEN_NONE stops call-state callbacks for this listener.
            mTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView builds a new player for each view.
        player.release();
    }

    /**
     * Adds one ProgressiveMediaSource for url to list. The source treats the URL as a single
     * continuous stream, and the extractors factory detects the container format from the data.
     */
    private void addRadio(List<ProgressiveMediaSource> list, DataSource.Factory dataSourceFactory,
                          ExtractorsFactory extractorsFactory, String url) {
        // Playback errors of this source reach onPlayerError in playerEvents.
        list.add(new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(url))));
    }

    /**
     * position comes from the adapter and indexes radios and Radio_Name, so it must be between 0
     * and 24.
     */
    @Override
    public void onButtonClicked(int position) {

        isPlaying=true;

        // Offline taps show a toast and return early, so they neither count toward the
        // interstitial nor post a notification.
        if(checkConnection(getContext())) {

            click++;

            // prepare replaces whatever source was loaded, so switching stations stops the
            // previous stream.
            player.prepare(radios.get(position));
            radioName.setVisibility(View.VISIBLE);

            // The flags are committed before playback starts. If this fragment's listener fires,
            // it reads PlayingRad as true and does not pause the new stream.
            SharedPreferences.Editor editor = mSharedPreference.edit();
            editor.putBoolean("PlayingFav", false);
            editor.putBoolean("PlayingRad", true);
            editor.commit();

            player.setPlayWhenReady(true);
            radioName.setText("Asculti " + Radio_Name.get(position));

            // Because the flag is set just before the check below, the banner is made visible on
            // every successful play.
            adLoaded=true;

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("my_test_device_id")
                    .build();

            mAdView.loadAd(adRequest);

            if(adLoaded) {
                mAdView.setVisibility(View.VISIBLE);
                mAdView.isShown();
            }

            // Example: plays 1 to 3 only raise click; play 4 shows the interstitial and resets
            // click to 0, so the next one appears on play 8.
            if(click == 4) {

                // Rewrites the same flags right before the interstitial shows.
                SharedPreferences.Editor editor1 = mSharedPreference.edit();
                editor1.putBoolean("PlayingFav", false);
                editor1.putBoolean("PlayingRad", true);
                editor1.commit();

                mInterstitialAd.show();
                click = 0;
            }
        }
        else
        {
            Toast.makeText(getActivity(),"Ai nevoie de o conexiune internet!",Toast.LENGTH_LONG).show();
            return;
        }

        // The channel name string is also used as the channel id, both to look up the channel and
        // in the builder.
        String channelName = getActivity().getString(R.string.channel_name);
        String channelDescription = getActivity().getString(R.string.channel_description);

        // Fetched once and then reused on later taps.
        if(notifManager == null)
        {
            notifManager =(NotificationManager)getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        }

        NotificationCompat.Builder builder;
        // Android O and above require a notification channel. Below O, the builder's channel id
        // has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationChannel notificationChannel=notifManager.getNotificationChannel(channelName);

            // The channel is created only on the first tap; later taps find it by id and reuse it.
            if(notificationChannel == null)
            {
                notificationChannel = new NotificationChannel(channelName, channelDescription, NotificationManager.IMPORTANCE_HIGH);

                notificationChannel.enableVibration(true);

                notifManager.createNotificationChannel(notificationChannel);

            }

            builder = new NotificationCompat.Builder(getActivity(), channelName);

            Intent notificationIntent = new Intent(getActivity(), MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity instead of stacking a
            // new one.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 and flags 0, so each tap resolves to the same pending intent that
            // opens MainActivity.
            PendingIntent intent = PendingIntent.getActivity(getActivity(), 0, notificationIntent, 0);


            // The second setContentTitle replaces the first, so the title names the station. The
            // notification is ongoing, so it cannot be swiped away.
            builder.setContentTitle("Muzica Populara")
                    .setSmallIcon(android.R.drawable.ic_media_play)
                    .setContentTitle("Radio : Asculti " + Radio_Name.get(position))
                    .setContentText("Apasa pentru a merge la aplicatie.")
                    .setContentIntent(intent)
                    .setOngoing(true);
        }
        else
        {

            builder = new NotificationCompat.Builder(getActivity(), channelName);


            Intent notificationIntent = new Intent(getActivity(), MainActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent intent = PendingIntent.getActivity(getActivity(), 0, notificationIntent, 0);


            // Below O, there is no channel importance, so priority is set on the notification
            // itself, with the app's own drawable as the icon.
            builder.setContentTitle("Muzica Populara")
                    .setSmallIcon(R.drawable.populara)
                    .setContentTitle("Radio : Asculti " + Radio_Name.get(position))
                    .setContentText("Apasa pentru a merge la aplicatie.")
                    .setContentIntent(intent)
                    .setOngoing(true)
                    .setPriority(Notification.PRIORITY_HIGH);
        }

        Notification notification = builder.build();
        // Reusing id 0 replaces the previous notification, so at most one station notification is
        // shown.
        notifManager.notify(0, notification);
        notiIsShowing=true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers again whenever the fragment resumes.
        mSharedPreference.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Runs for every key change in the default preferences, including the flags this fragment
     * commits itself.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {


        // PlayingRad absent or false pauses playback and hides the label; true leaves playback as
        // it is.
        if (!prefs.getBoolean("PlayingRad", false)) {
            player.setPlayWhenReady(false);
            radioName.setVisibility(View.GONE);
        }

        // Rebuilds the same 25 entries from the three lists in place, then the adapter redraws.
        Radio_Data.clear();

        Radio_Data.add(new Radio_Data(Radio_Name.get(0), Radio_description.get(0), Radio_ID.get(0)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(1), Radio_description.get(1), Radio_ID.get(1)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(2), Radio_description.get(2), Radio_ID.get(2)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(3), Radio_description.get(3), Radio_ID.get(3)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(4), Radio_description.get(4), Radio_ID.get(4)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(5), Radio_description.get(5), Radio_ID.get(5)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(6), Radio_description.get(6), Radio_ID.get(6)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(7), Radio_description.get(7), Radio_ID.get(7)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(8), Radio_description.get(8), Radio_ID.get(8)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(9), Radio_description.get(9), Radio_ID.get(9)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(10), Radio_description.get(10), Radio_ID.get(10)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(11), Radio_description.get(11), Radio_ID.get(11)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(12), Radio_description.get(12), Radio_ID.get(12)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(13), Radio_description.get(13), Radio_ID.get(13)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(14), Radio_description.get(14), Radio_ID.get(14)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(15), Radio_description.get(15), Radio_ID.get(15)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(16), Radio_description.get(16), Radio_ID.get(16)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(17), Radio_description.get(17), Radio_ID.get(17)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(18), Radio_description.get(18), Radio_ID.get(18)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(19), Radio_description.get(19), Radio_ID.get(19)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(20), Radio_description.get(20), Radio_ID.get(20)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(21), Radio_description.get(21), Radio_ID.get(21)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(22), Radio_description.get(22), Radio_ID.get(22)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(23), Radio_description.get(23), Radio_ID.get(23)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(24), Radio_description.get(24), Radio_ID.get(24)));


        Adapter.notifyDataSetChanged();
    }


    /**
     * Reacts only to ringing and off-hook states; the idle state is ignored, so playback is not
     * restarted when a call ends.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    if(isPlaying)
                    {
                        isInterrupted=true;
                        // stop drops the loaded stream instead of pausing it, so nothing resumes
                        // on its own after the call; a station tap prepares a source again.
                        player.stop();
                        radioName.setText("");
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if(isPlaying)
                    {
                        isInterrupted=true;
                        player.stop();
                        radioName.setText("");
                    }
                    break;
            }
            // Passes the event on to the base listener after handling it.
            super.onCallStateChanged(state, incomingNumber);
        }

    };

}
