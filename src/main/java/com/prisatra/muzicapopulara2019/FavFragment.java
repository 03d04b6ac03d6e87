/*
 * Lists and plays the radio stations the user has starred. onCreateView builds a fixed catalogue
 * of 25 stations as parallel lists, keeps those whose name maps to true in default preferences,
 * and makes one media source per kept station in the same order. Tapping a row plays its source,
 * writes the PlayingFav/PlayingRad flags, loads a banner, shows an interstitial every fourth play
 * and posts an ongoing notification with id 0. Any preference change rebuilds the favourites and
 * pauses playback unless PlayingFav is true. Incoming or active phone calls stop the player.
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
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

public class FavFragment extends Fragment implements R_Adapter.onOptionButtonClickListener,SharedPreferences.OnSharedPreferenceChangeListener {

    R_Adapter Adapter;
    RecyclerView listView;

    /**
     * Indexed by catalogue position, like Radio_Name, Radio_ID and Radio_description, so it needs
     * at least 25 entries or the filter loop throws.
     */
    String[] links = RadioFragment.links;



    private ArrayList<Radio_Data> Radio_Data;
    /**
     * One source per favourite, in the same order as Radio_Data and Radio_Fav, so an adapter
     * position indexes all three.
     */
    private List<ProgressiveMediaSource> radios;
    private ExoTrackSelection.Factory trackSelectionFactory;
    private DataSource.Factory dataSourceFactory;
    private DefaultBandwidthMeter defaultBandwidthMeter;
    private ExtractorsFactory extractorsFactory;
    private SimpleExoPlayer player;
    private TrackSelector trackSelector;
    private Button stop;
    private BandwidthMeter bandwidthMeter;
    private TextView radioName;
    private SeekBar volumeSeekbar = null;
    private NotificationManager mNM;
    private AudioManager audioManager = null;
    /**
     * Set after a notification is posted; the stop button only cancels notifications when it is
     * true.
     */
    private boolean notificationIsShowing = false;
    private boolean adLoaded = false;


    private AdView mAdView;
    /**
     * Set true by onButtonClicked; the phone listener stops the player only when it is true.
     */
    boolean isPlaying=false;
    boolean isInterrupted=false;
    TelephonyManager mTelephonyManager;

    private InterstitialAd mInterstitialAd;
    private NotificationManager notifManager;
    /**
     * Static, so the play count is shared by every FavFragment instance and survives re-creation
     * of the fragment; onButtonClicked resets it to 0 after the fourth play.
     */
    static int click;
    private SharedPreferences mSharedPreference;

    /**
     * Catalogue lists filled in step below; entry i of each one, together with links[i], describes
     * one station.
     */
    ArrayList<Integer> Radio_ID;
    ArrayList<String> Radio_Name;
    ArrayList<String> Radio_description;
    ArrayList<String> Radio_Links;
    ArrayList<String> Radio_Fav;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.favlayout, container, false);

        Radio_Name = new ArrayList<>();
        Radio_ID = new ArrayList<>();
        Radio_description = new ArrayList<>();
        Radio_Links = new ArrayList<>();

        Radio_ID.add(R.drawable.popular); //0
        Radio_ID.add(R.drawable.lautaru); //1
        Radio_ID.add(R.drawable.intens); //2
        Radio_ID.add(R.drawable.antena); //3
        Radio_ID.add(R.drawable.banat); // 4
        Radio_ID.add(R.drawable.petrecaretzu); //5
        Radio_ID.add(R.drawable.pentruvoi); //6
        Radio_ID.add(R.drawable.bucovina); //7
        Radio_ID.add(R.drawable.propular);  //8
        Radio_ID.add(R.drawable.acasalaolteni);
        Radio_ID.add(R.drawable.taraf);  //10
        Radio_ID.add(R.drawable.plai);
        Radio_ID.add(R.drawable.olt);  //12
        Radio_ID.add(R.drawable.dordecasa);
        Radio_ID.add(R.drawable.timibanat);  //14
        Radio_ID.add(R.drawable.hit);
        Radio_ID.add(R.drawable.traditional);   //16
        Radio_ID.add(R.drawable.etnic);
        Radio_ID.add(R.drawable.etnovest);   //18
        Radio_ID.add(R.drawable.luceafar);
        Radio_ID.add(R.drawable.rmv);  //20
        Radio_ID.add(R.drawable.petrecere);
        Radio_ID.add(R.drawable.prietenia);   //22
        Radio_ID.add(R.drawable.capital);
        Radio_ID.add(R.drawable.favorit);   //24



        Radio_Name.add("Radio Popular"); //0
        Radio_Name.add("Radio Lautaru"); //1
        Radio_Name.add("Radio Intens"); //2
        Radio_Name.add("Radio Antena Satelor");  //3
        Radio_Name.add("Radio Banat"); //4
        Radio_Name.add("Radio Petrecaretzu");  //5
        Radio_Name.add("Radio Pentru Voi");  //6
        Radio_Name.add("Radio Bucovina");  //7
        Radio_Name.add("Radio Pro Popular");  //8
        Radio_Name.add("Acasa la Olteni");  //9
        Radio_Name.add("Radio Taraf Petrecere");  //10
        Radio_Name.add("Radio Plai");  //11
        Radio_Name.add("Radio Popular Oltenia");  //12
        Radio_Name.add("Radio Dor de Casa");    //13
        Radio_Name.add("Radio Timi Banat");  //14
        Radio_Name.add("Radio Hit Petrecere");  //15
        Radio_Name.add("Radio Traditional");  //16
        Radio_Name.add("Radio Etnic");  //17
        Radio_Name.add("Radio Etno Vest");   //18
        Radio_Name.add("Radio Luceafar");  //19
        Radio_Name.add("Radio Mare Veselie");   //20
        Radio_Name.add("Radio Petrecere");   //21
        Radio_Name.add("Radio Prietenia");  //22
        Radio_Name.add("Capital FM");  //23
        Radio_Name.add("Favorit FM");   //24

        // Every station has the same description, but all 25 entries are still needed so the lists
        // stay aligned by index.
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
        Radio_Fav = new ArrayList<>();
        // The adapter keeps this Radio_Data list, so filling or clearing it later changes what is
        // shown once notifyDataSetChanged runs.
        Adapter = new R_Adapter(getActivity(), Radio_Data, "Favourite");
        listView = view.findViewById(R.id.listRadio);
        bandwidthMeter = new DefaultBandwidthMeter();
        extractorsFactory = new DefaultExtractorsFactory();
        stop = view.findViewById(R.id.stopTrigger);
        trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        defaultBandwidthMeter = new DefaultBandwidthMeter();
        volumeSeekbar = view.findViewById(R.id.seekBar2);
        // Shared by every source that addRadio creates, both here and when
        // onSharedPreferenceChanged rebuilds the sources.
        dataSourceFactory = new DefaultDataSourceFactory(getActivity(), Util.getUserAgent(getActivity(), "mediaPlayerSample"), defaultBandwidthMeter);
        player = new SimpleExoPlayer.Builder(getActivity()).setTrackSelector(trackSelector).build();
        mNM = (NotificationManager)getActivity().getSystemService(Context.NOTIFICATION_SERVICE);


        // The three lists grow together, so adapter position p maps to radios.get(p) and
        // Radio_Fav.get(p). With only stations 3 and 7 marked, position 1 plays links[7].
        for(int i = 0; i < Radio_Name.size(); i++){
            // The key is the station name, the same key CustomListAdapter writes when a star is
            // toggled. A missing key means not a favourite.
            boolean isFav = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(Radio_Name.get(i),false);
            if(isFav){
                Radio_Data.add(new Radio_Data(Radio_Name.get(i),Radio_description.get(i), Radio_ID.get(i)));
                Radio_Links.add(links[i]);
                addRadio(radios, dataSourceFactory, extractorsFactory,links[i]);
                Radio_Fav.add(Radio_Name.get(i));
            }

        }

        final Animation buttonAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.buttonanim);
        listView.setAdapter(Adapter);
        Adapter.setOnOptionButtonClickListener(this);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Stop only pauses the player; the source stays prepared, and a row tap prepares a new one
        // anyway.
        stop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                player.setPlayWhenReady(false);
                v.startAnimation(buttonAnim);
                // radioName is assigned further down in onCreateView; this listener runs only on a
                // click, after that assignment.
                radioName.setVisibility(View.GONE);

                // PlayingFav is written as true, so the change callback this commit can trigger
                // does not pause again. It only rebuilds the list.
                SharedPreferences.Editor editor = mSharedPreference.edit();
                editor.putBoolean("PlayingFav",true);
                editor.putBoolean("PlayingRad",false);
                editor.commit();

                if(notificationIsShowing){
                    mNM.cancelAll();
                }

            }
        });
        // Both the stop listener and onButtonClicked write through this field, so it must be set
        // before any click can occur.
        mSharedPreference = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mSharedPreference.registerOnSharedPreferenceChangeListener(this);
        radioName = view.findViewById(R.id.radioName);
        mAdView = view.findViewById(R.id.adView);
        // Only registered when the telephony service exists; onDestroy unregisters it with
        // LISTEN_NONE under the same check.
        mTelephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        if(mTelephonyManager != null) {
            mTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        playerEvents();
        ads();
        volumeControl();
        checkConnection(getContext());
        return view;
    }
    public void ads()
    {
        // The banner listener only records a successful load in adLoaded and logs the outcome.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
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

        MobileAds.initialize(getActivity(),
                "ca-app-pub-0000000000000000~0000000000");
        // The interstitial is requested right away so it can be ready when the fourth play calls
        // show().
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load is retried at once, and a closed ad triggers the next load, so a
                // later fourth play has a fresh ad to show.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

        });
    }
    /**
     * Returns true only when there is an active network of type Wi-Fi or mobile. Having no active
     * network, or any other type, gives false.
     */
    public boolean checkConnection(Context context) {
        boolean isConn = false;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
        if (activeInfo != null) {
            if (activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                isConn = true;
            } else if (activeInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                isConn = true;
            }
        }
        return isConn;
    }
    public void volumeControl() {

        try {
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

            // The bar's range equals the music stream's volume range, so progress is the volume
            // index directly; with a maximum of 15, dragging to 7 sets index 7.
            volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

            // The starting progress is set before the listener is attached, so the initial
            // setProgress does not write the volume back to the stream.
            volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Flags of 0 change the volume without showing the system volume UI.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            });
        }catch(Exception e){
            // Any failure here, such as a missing audio service, is only logged, and the bar keeps
            // no listener.
            e.printStackTrace();
        }
    }
    /**
     * Both call states use stop() rather than a pause, so the stream must be prepared again. A
     * later row tap does that, because onButtonClicked calls prepare each time.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                //Incoming call: stop music

                if(isPlaying) {
                    isInterrupted = true;
                    player.stop();
                    radioName.setText("");

                }
            } else if(state == TelephonyManager.CALL_STATE_OFFHOOK) {
                //A call is dialing, active or on hold

                if(isPlaying) {
                    isInterrupted = true;
                    player.stop();
                    radioName.setText("");
                }

            }

            super.onCallStateChanged(state, incomingNumber);
        }
    };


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
                // The label is made visible first because it may have been hidden by stop or by a
                // preference change.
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
     * Undoes what onCreateView set up: the preference listener, playback, the notification (same
     * id 0 used by notify) and the call-state listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mSharedPreference.unregisterOnSharedPreferenceChangeListener(this);
        player.setPlayWhenReady(false);
        mNM.cancel(0);
        if(mTelephonyManager != null) {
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
     * Only builds the source from the link; nothing is fetched until the player is prepared with
     * it.
     */
    private void addRadio(List<ProgressiveMediaSource> r, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory, String link) {
        r.add(new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(Uri.parse(link))));
    }

    /**
     * position is an adapter row, used to index radios and Radio_Fav, which are filled in the same
     * order as Radio_Data.
     */
    @Override
    public void onButtonClicked(int position) {
        if(checkConnection(getContext())) {

            // Counts only plays made while connected. Taps 1 to 3 just play, tap 4 shows the
            // interstitial and resets the count, and tap 8 shows it again.
            click ++;

            isPlaying=true;

            // prepare replaces whatever source was playing, so switching stations needs no stop
            // first.
            player.prepare(radios.get(position));
            player.setPlayWhenReady(true);
            radioName.setVisibility(View.VISIBLE);

            // PlayingFav is written as true so that the change callback sees it and does not pause
            // the stream just started.
            SharedPreferences.Editor editor = mSharedPreference.edit();
            editor.putBoolean("PlayingFav",true);
            editor.putBoolean("PlayingRad",false);
            editor.commit();

            adLoaded = true;

            AdRequest adRequest = new AdRequest.Builder().addTestDevice("my_test_device_id").build();
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
            mAdView.isShown();
            // Radio_Fav holds the names in adapter order, so the label matches the tapped row.
            radioName.setText("Asculti " + Radio_Fav.get(position));


            if(click==4)
            {
                editor.putBoolean("PlayingFav",true);
                editor.putBoolean("PlayingRad",false);
                editor.commit();

                mInterstitialAd.show();
                click=0;
            }
        } else {
            Toast.makeText(getActivity(), " Ai nevoie de o conexiune internet!", Toast.LENGTH_LONG).show();
            // Returning here means an offline tap neither plays nor posts a notification.
            return;
        }

        // The channel name resource is used as the channel id, and the description resource is
        // used as the channel's displayed name.
        String channelId  = getActivity().getString(R.string.channel_name);
        String channelDescription = getActivity().getString(R.string.channel_description);
        if(notifManager == null)   {
            notifManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        }

        NotificationCompat.Builder builder;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


            // The channel is created once; later plays find it by id and reuse it.
            if (notifManager.getNotificationChannel(channelId) == null) {
                NotificationChannel channel = new NotificationChannel(
                        channelId,
                        channelDescription,
                        NotificationManager.IMPORTANCE_HIGH
                );
                channel.enableVibration(true);
                notifManager.createNotificationChannel(channel);
            }

            builder = new NotificationCompat.Builder(getActivity(),channelId);

            Intent notificationIntent = new Intent(getActivity(), MainActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 0,
                    notificationIntent, 0);

            // The second setContentTitle replaces the first, so the shown title names the station.
            builder.setContentTitle("Muzica Populara")
                    .setSmallIcon(android.R.drawable.ic_media_play)   // required
                    .setContentTitle("Favorite : Asculti " + Radio_Fav.get(position))
                    .setContentText("Apasa pentru a merge la aplicatie.")
                    .setContentIntent(pendingIntent)
                    .setOngoing(true);


        }
        else {
            // Before Android O, channels do not exist and the id passed here has no effect;
            // priority decides how prominently the notification appears.
            builder = new NotificationCompat.Builder(getActivity(),channelId);

            Intent notificationIntent = new Intent(getActivity(), MainActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 0,
                    notificationIntent, 0);

            builder.setContentTitle("Muzica Populara")
                    .setSmallIcon(R.drawable.populara)   // required
                    .setContentTitle("Favorite : Asculti " + Radio_Fav.get(position))
                    .setContentText("Apasa pentru a merge la aplicatie.")
                    .setContentIntent(pendingIntent)
                    .setOngoing(true).setPriority(Notification.PRIORITY_HIGH);
        }
        Notification notification = builder.build();

        // A fixed id of 0 means each play replaces the previous notification instead of adding
        // another one.
        notifManager.notify(0, notification);
        notificationIsShowing = true;
    }
    @Override
    public void onPause() {
        super.onPause();

    }
    /**
     * Runs for any key in the default preferences, including star toggles from list rows and the
     * PlayingFav/PlayingRad writes. Playback is paused only when PlayingFav is false.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if(!sharedPreferences.getBoolean("PlayingFav",false)){
            player.setPlayWhenReady(false);
            radioName.setVisibility(View.GONE);
        }
        // The three lists are rebuilt in catalogue order, so positions can shift. Example:
        // favourites 3 and 7 give rows 0 and 1; starring station 5 makes row 1 play station 5 and
        // row 2 play station 7.
        Radio_Data.clear();
        radios.clear();
        Radio_Fav.clear();

        for(int i = 0; i < Radio_Name.size(); i++){
            boolean isFav = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(Radio_Name.get(i),false);
            if(isFav){
                Radio_Data.add(new Radio_Data(Radio_Name.get(i),Radio_description.get(i), Radio_ID.get(i)));
                Radio_Links.add(links[i]);
                addRadio(radios, dataSourceFactory, extractorsFactory,links[i]);
                Radio_Fav.add(Radio_Name.get(i));
            }

        }
        // The adapter still holds the same Radio_Data list, so this redraw shows the rebuilt
        // favourites.
        Adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering again on resume keeps the list in step with stars changed while the fragment
        // was paused.
        mSharedPreference.registerOnSharedPreferenceChangeListener(this);
    }
}
