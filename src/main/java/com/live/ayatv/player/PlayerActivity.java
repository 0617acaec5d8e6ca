package com.live.ayatv.player;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioTrack;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.live.ayatv.R;
import com.live.ayatv.adapters.LiveAdapter;
import com.live.ayatv.admob.FacebookAds;
import com.live.ayatv.models.LiveModel;

import d.d.b.b.c2;
import d.d.b.b.c_2;
import d.d.b.b.f2;
import d.d.b.b.h1;
import d.d.b.b.h3.c0;
import d.d.b.b.j3.i_2;
import d.d.b.b.k3.n;
import d.d.b.b.k3.o;
import d.d.b.b.l3.a0;
import d.d.b.b.l3.p;
import d.d.b.b.l3.w;
import d.d.b.b.m3.h0;
import d.d.b.b.m3.m;
import d.d.b.b.m3.s;
import d.d.b.b.r2;
import d.d.b.b.t1;
import d.d.b.b.t2;
import d.d.b.b.u0;
import d.d.b.b.v0;
import d.d.b.b.w2;
import d.d.b.b.x2;
import d.d.b.b.y2;
import d.d.d.c0.g_2;
import d.d.d.u.f_2;
import d.d.d.u.k_2;
import d.d.d.u.y;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Full-screen player for one stream link, or for a channel list when the "onStream" extra is "on".
 * On the first back press it shows an interstitial from the network named by the "ads" key.
 */
public class PlayerActivity extends AppCompatActivity implements View.OnClickListener, n.e_2 {

    public String useragentCast, urlCast;

    private static final String KEY_TRACK_SELECTION_PARAMETERS = "track_selection_parameters";
    private static final String KEY_AUTO_PLAY = "auto_play";
    private static final String KEY_ITEM_INDEX = "item_index";
    private static final String KEY_POSITION = "position";
    private static final String TAG = "DemoUtil";

    private PlayerView playerView;
    private i_2 trackSelector;
    public h1 player;
    private i_2.d_2 trackSelectionParameters;
    private boolean startAutoPlay;
    private int startItemIndex;
    private long startPosition;

    private p.a dataSourceFactory;
    private static a0 httpDataSourceFactory;

    private ImageView caster;

    private HashMap<String, String> user = new HashMap<>();

    public long position;

    private w2 lastSeenTracksInfo;

    private ImageView selectTracksButton;
    private boolean isShowingTrackSelectionDialog;
    private FacebookAds ads;
    private InterstitialAd mInterstitialAd;
    private ProgressBar mProgress;
    public boolean isAdShown;
    public int i;

    public LiveAdapter liveAdapter;
    public List<LiveModel> filtered;
    public List<LiveModel> nameList;
    private InterstitialAd interstitialAd;

    @Override
    public void onClick(View view) {
        // The flag allows one track dialog at a time and is reset when that dialog is dismissed.
        // The button does nothing while willHaveContent is false.
        if (view == selectTracksButton
            && !isShowingTrackSelectionDialog
                && TrackSelectionDialog.willHaveContent(trackSelector)) {
            isShowingTrackSelectionDialog = true;
            TrackSelectionDialog trackSelectionDialog =
                    TrackSelectionDialog.createForTrackSelector(
                            trackSelector,
                            (dismissedDialog) -> isShowingTrackSelectionDialog = false);
            trackSelectionDialog.show(getSupportFragmentManager(), /* tag= */ null);
        }
        // Hand the stream over to the Web Video Cast app
        if (view == caster) {
            // The intent names one package, so no chooser appears. The user agent travels as an
            // HTTP header extra, and if the package is missing the catch offers its store page.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.parse(urlCast), "video/*");
            i.setPackage("com.instantbits.cast.webvideo");
            i.putExtra("title", "Chouf LIVE Demo");
            i.putExtra("secure_uri", true);
            Bundle headers = new Bundle();
            headers.putString("User-Agent", useragentCast);
            i.putExtra("android.media.intent.extra.HTTP_HEADERS", headers);
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(PlayerActivity.this, R.style.PlayerDialogDownloadCast));
                builder.setTitle("Important");
                builder.setMessage("Web Cast Video Player is not installed. Would you like to install it now ?");
                builder.setCancelable(true);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=com.instantbits.cast.webvideo"));
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The player view gets each key first; keys it does not handle go to the default handling.
        return playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }


    /**
     * The interstitial is requested at most once per activity instance. finish runs whether or not
     * an ad was ready.
     */
    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed Called");
        if (!isAdShown) {
            prepareAds();
            isAdShown = true;
        }
        finish();
    }

    public void setContentView(){
        setContentView(R.layout.player_activity);
    }

    // Activity lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        playerView = findViewById(R.id.player_view);
        playerView.setControllerVisibilityListener(this);
        playerView.setErrorMessageProvider(new PlayerErrorMessageProvider());
        playerView.requestFocus();

        selectTracksButton = findViewById(R.id.select_tracks_button);
        selectTracksButton.setOnClickListener(this);
//CALL STREAMS URL AND useragent
        urlCast = getIntent().getStringExtra("link");
        useragentCast = getIntent().getStringExtra("userAgent");
        String channelsID = getIntent().getStringExtra("channelsID");
        caster = findViewById(R.id.cast_button);
        caster.setOnClickListener(this);
//PROGRESSS Buffer
        mProgress = (ProgressBar)findViewById(R.id.exoProgressBar);

        ads = new FacebookAds(this);

        //hide the navigation bar
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // Restored state carries the track choice and start position written by
        // onSaveInstanceState. A fresh start uses default parameters and no start position.
        if (savedInstanceState != null) {
            trackSelectionParameters =
                    i_2.d_2.b0.a(
                            savedInstanceState.getBundle(KEY_TRACK_SELECTION_PARAMETERS));
            startAutoPlay = savedInstanceState.getBoolean(KEY_AUTO_PLAY);
            startItemIndex = savedInstanceState.getInt(KEY_ITEM_INDEX);
            startPosition = savedInstanceState.getLong(KEY_POSITION);
        } else {
            trackSelectionParameters = new i_2.e_2(this).f();
            clearStartPosition();
        }
        //RecyclerView

        nameList = new ArrayList<>();
        filtered = new ArrayList<>();

        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        // The "onStream" extra must be present, or this line throws. When it is "on", the channel
        // list is filled from the query below.
        if (getIntent().getStringExtra("onStream").equals("on")) {
            k_2.b().a("event_channels")
                    .g("cat", channelsID).d("cid")
                    .c()
                    .addOnCompleteListener(new OnCompleteListener<y>() {
                        // This callback runs after onCreate returns, so liveAdapter, assigned
                        // further down, is already set when rows are added.
                        @Override
                        public void onComplete(Task<y> task) {
                            if (task.isSuccessful()) {
                                // Each document becomes one LiveModel from its name, logo, url and
                                // userAgent fields. The list is refreshed after every add.
                                for (f_2 document : task.getResult().a()) {
                                    String name = document.f("name");
                                    String thumbnail = document.f("logo");
                            String url = document.f("url");
                            String userAgent = document.f("userAgent");
                            LiveModel liveModel = new LiveModel(name,thumbnail,url,userAgent);

                            filtered.add(liveModel);
                            liveAdapter.notifyDataSetChanged();

                        }
                                //Automatically click the first channel
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            recyclerView.G(0).itemView.performClick();
                                        } catch (Exception e) {
                                            System.err.println("ouch!");
                                        }
                                    }
                                }, 100);
                    }


                }
            });

            liveAdapter = new LiveAdapter(this, filtered);
            recyclerView.setAdapter(liveAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(0, false));
            recyclerView.setHasFixedSize(true);
        }


        //setInterstitial ads
        String ads = g_2.b().c("ads");
        switch (ads) {
            case "admob":
                AdRequest adRequest = new AdRequest.Builder().build();

                InterstitialAd.load(this, g_2.b().c("interstitialID"), adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(InterstitialAd interstitialAd) {
                                // The mInterstitialAd reference will be null until
                                // an ad is loaded.
                                mInterstitialAd = interstitialAd;
                                Log.i(TAG, "onAdLoaded");

                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // Handle the error
                                Log.i(TAG, loadAdError.getMessage());
                                mInterstitialAd = null;
                            }


                        });
                break;

            case "ironsource":
                IronSource.init(this, g_2.b().c("idIronSource"), IronSource.AD_UNIT.INTERSTITIAL);
                // These callbacks are empty; prepareAds asks isInterstitialReady instead.
                IronSource.setInterstitialListener(new InterstitialListener() {
                    @Override
                    public void onInterstitialAdReady() {

                    }

                    @Override
                    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

                    }

                    @Override
                    public void onInterstitialAdOpened() {

                    }

                    @Override
                    public void onInterstitialAdClosed() {

                    }

                    @Override
                    public void onInterstitialAdShowSucceeded() {

                    }

                    @Override
                    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

                    }

                    @Override
                    public void onInterstitialAdClicked() {

                    }
                });
                IronSource.loadInterstitial();
            // The ironsource case has no break and falls into this case, which only breaks.
            // "facebook" loads nothing here.
            case "facebook":
                break;


        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Player setup is split on h0.a_4 at 23. Above it, the player is built here and kept
        // across onPause. At or below it, onResume builds and onPause releases.
        if (h0.a_4 > 23) {
            initializePlayer();
            if (playerView != null) {
                if (playerView.d_4 instanceof GLSurfaceView) {
                    ((GLSurfaceView) playerView.d_4).onResume();
                }
            }
            ((r2) player).v(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
        // This also builds whenever player is null, and then seeks back to the position saved in
        // onStop.
        if (h0.a_4 <= 23 || player == null) {
            initializePlayer();
            if (playerView != null) {
                if (playerView.d_4 instanceof GLSurfaceView) {
                    ((GLSurfaceView) playerView.d_4).onResume();
                }
                ((v0) player).c0(position);
                ((r2) player).v(true);
            }
            ((r2) player).v(true);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
        // The player is released on pause only at or below 23. Above it, onStop halts playback and
        // the player object is kept.
        if (h0.a_4 <= 23) {
            if (playerView != null) {
                if (playerView.d_4 instanceof GLSurfaceView) {
                    ((GLSurfaceView) playerView.d_4).onPause();
                }

            }
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Remember the position and stop playback while the activity is hidden
        if (player != null && ((r2) player).k()) {
            position = ((r2) player).U();
            r2 simplePlayer = (r2) player;
            simplePlayer.s0();
            simplePlayer.k.e(simplePlayer.k(), 1);
            simplePlayer.e.t0(false, null);
            simplePlayer.D = Collections.emptyList();
            ((v0) player).c0(0L);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        releasePlayer();
        clearStartPosition();
        setIntent(intent);
    }

    @Override
    public void onVisibilityChange(int visibility) {
        // Do nothing here
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The values are refreshed from the live player first, so the saved state matches the
        // current track choice and position. With no player, the last stored values are saved.
        updateTrackSelectorParameters();
        updateStartPosition();
        outState.putBundle(KEY_TRACK_SELECTION_PARAMETERS, trackSelectionParameters.a());
        outState.putBoolean(KEY_AUTO_PLAY, startAutoPlay);
        outState.putInt(KEY_ITEM_INDEX, startItemIndex);
        outState.putLong(KEY_POSITION, startPosition);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are applied again whenever focus returns, while onCreate sets only the
        // navigation flag once.
        if (hasFocus) {
            // Full-screen immersive mode
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    // Internal methods

    public void clearStartPosition() {
        // A startItemIndex of -1 means there is no start position, so the seek after building a
        // player is skipped. Playback starts automatically.
        startAutoPlay = true;
        startItemIndex = -1;
        // -9223372036854775807L marks an unset time
        startPosition = -9223372036854775807L;
    }

    /**
     * Returns a new DataSource factory and keeps it as the HTTP data source factory.
     *
     * @param useragent the user agent sent with the HTTP requests.
     * @return A new DataSource factory.
     */
    private p.a buildDataSourceFactory(String useragent) {
        // Every call replaces the static httpDataSourceFactory. It therefore holds the factory of
        // the most recently built player, shared by all instances of this activity.
        w.b_2 dataSourceFactory = new w.b_2();
        dataSourceFactory.b = useragent;
        httpDataSourceFactory = dataSourceFactory;
        return dataSourceFactory;
    }

    /**
     * Track parameters and position are read before the player is dropped, because nothing can be
     * read once player is null. The method ends by clearing the start position, so the next player
     * starts from its default position and only the track parameters carry over. It does nothing
     * when there is no player.
     */
    public void releasePlayer() {
        if (player != null) {
            updateTrackSelectorParameters();
            updateStartPosition();
            // Release the player and everything it holds
            r2 simplePlayer = (r2) player;
            simplePlayer.s0();
            if (h0.a_4 < 21) {
                AudioTrack audioTrack = simplePlayer.p;
                if (audioTrack != null) {
                    audioTrack.release();
                    simplePlayer.p = null;
                }
            }
            simplePlayer.j.a(false);
            t2 volumeManager = simplePlayer.l;
            t2.c_2 volumeReceiver = volumeManager.e;
            // The receiver is unregistered at most once. Its field is nulled even when
            // unregistering throws, and a RuntimeException is only logged.
            if (volumeReceiver != null) {
                try {
                    volumeManager.a.unregisterReceiver(volumeReceiver);
                } catch (RuntimeException e) {
                    s.e("StreamVolumeManager", "Error unregistering stream volume receiver", e);
                }
                volumeManager.e = null;
            }
            x2 wakeLockManager = simplePlayer.m;
            wakeLockManager.d = false;
            wakeLockManager.a();
            y2 wifiLockManager = simplePlayer.n;
            wifiLockManager.d = false;
            wifiLockManager.a();
            u0 audioFocusManager = simplePlayer.k;
            audioFocusManager.c = null;
            audioFocusManager.a();
            simplePlayer.e.p0();
            d.d.b.b.z2.h1 analyticsCollector = simplePlayer.i;
            d.d.b.b.m3.q handler = analyticsCollector.v;
            o.f(handler);
            handler.b(new d.d.b.b.z2.p(analyticsCollector));
            simplePlayer.l0();
            // The surface is released and its field nulled, so this block cannot release it again.
            Surface surface = simplePlayer.r_2;
            if (surface != null) {
                surface.release();
                simplePlayer.r_2 = null;
            }
            if (simplePlayer.G) {
                throw null;
            }
            simplePlayer.D = Collections.emptyList();
            simplePlayer.H = true;
            player = null;
            clearStartPosition();
        }
    }

    private void updateTrackSelectorParameters() {
        if (player != null) {
            // Read the parameters held by the player's track selector
            r2 simplePlayer = (r2) player;
            simplePlayer.s0();
            trackSelectionParameters = (i_2.d_2) simplePlayer.e.e.a();
        }
    }

    private void updateButtonVisibility() {
        // The button is enabled only while a player exists and there are tracks to choose.
        selectTracksButton.setEnabled(
                player != null && TrackSelectionDialog.willHaveContent(trackSelector));
    }

    private void showControls() {
    }

    private void showToast(int messageId) {
        showToast(getString(messageId));
    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    private void updateStartPosition() {
        if (player != null) {
            startAutoPlay = ((r2) player).k();
            startItemIndex = ((r2) player).E();
            // A negative position from the player is stored as 0.
            startPosition = Math.max(0, ((r2) player).x());
        }
    }
    public class PlayerEventListener implements f2.e_2 {

        private PlayerEventListener() {
        }

        @Override
        public void onTracksInfoChanged(w2 tracksInfo) {
            updateButtonVisibility();
            // The button is refreshed even for a repeated update. Same-object updates stop here,
            // and lastSeenTracksInfo is reset to w2.b whenever a player is built.
            if (tracksInfo == lastSeenTracksInfo) {
                return;
            }

            if (!tracksInfo.b(2))
            {
                // Unsupported video tracks are not reported
            }
            if (!tracksInfo.b(1))
            {
                // Unsupported audio tracks are not reported
            }
            lastSeenTracksInfo = tracksInfo;
        }


        @Override
        public void onPlaybackStateChanged(int playbackState) {
            if (playbackState == 4) {
                showControls();
            }
            updateButtonVisibility();
        }

        @Override
        public void onPlayerError(c2 e) {
            // Error code 1002: go back to the default position and prepare again
            if (e.a_4 == 1002) {
                f2 currentPlayer = (v0) player;
                currentPlayer.i(currentPlayer.E(), -9223372036854775807L);
                ((r2) player).e();
            } else {
                updateButtonVisibility();
                showControls();
            }
        }
    }

    public class PlayerErrorMessageProvider implements m<c2> {

        private PlayerErrorMessageProvider() {
        }

        /**
         * Besides building the message, an error in "on" mode switches to the next channel. The
         * returned pair always carries 0 and the generic error text, whichever branch runs.
         */
        @Override
        public Pair<Integer, String> getErrorMessage(c2 e) {
          String errorString = getString(R.string.error_generic);

        String onstream = getIntent().getStringExtra("onStream");
            if (onstream.equals("on")) {
                // Move on to the next channel, wrapping around to the first one
                final RecyclerView recyclerView = findViewById(R.id.recyclerView);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Each error advances i and clicks the next row after 100 ms. Once i
                            // passes liveAdapter.countPosition(), the first row is clicked and i
                            // resets to 0. With countPosition() of 4 and i at 4, i becomes 5 and
                            // row 0 is clicked. Any failure to click is ignored.
                            i++;
                            if (i > liveAdapter.countPosition()) {
                                recyclerView.G(0).itemView.performClick();
                                i = 0;
                            } else {
                                recyclerView.G(i).itemView.performClick();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }, 100);
            }
            else  {
                errorString = getString(R.string.error_generic);
        }
    return Pair.create(0, errorString);
        }

}

/**
 * Replaces any current player and plays the given row; userAgent and position must be non-null. i
 * takes the row position, so error auto-advance continues from it. "web" and "youtube" get a
 * player with an empty media item and open PlayerWebActivity or YtbPlayerActivity with the link.
 * Any other value is sent as the HTTP user agent while playing link here.
 */
public void onClickCalled(String link, String userAgent, Integer position) {

    urlCast = link;
    useragentCast = userAgent;
    releasePlayer();
    i = position;
    if (userAgent.equals("web")) {
        c0 mediaSourceFactory = new c0(buildDataSourceFactory("userAgentLIVE"));
        mediaSourceFactory.c = playerView;

        trackSelector = new i_2(this);
        lastSeenTracksInfo = w2.b;
        // Build the player with the media source factory and track selector
        h1.b_2 builder = new h1.b_2(this);
        o.e(!builder.r);
        builder.d_4 = new c_2(mediaSourceFactory);
        builder.b(trackSelector);
        player = builder.a();
        ((r2) player).p0(trackSelectionParameters);
        ((r2) player).y(new PlayerEventListener());
        ((r2) player).f0(new d.d.b.b.m3.n(trackSelector));
        ((r2) player).n0(d.d.b.b.a3.o.f, true);
        ((r2) player).v(startAutoPlay);
        (playerView).setPlayer(player);
        // releasePlayer ends by clearing the start position, so after it ran on a live player this
        // seek is skipped.
        boolean haveStartPosition = startItemIndex != -1;
        if (haveStartPosition) {
            ((r2) player).i(startItemIndex, startPosition);
        }

        t1 mediaItem = t1.c("");
        mProgress.setVisibility(View.VISIBLE);
        ((v0) player).b(mediaItem);
        ((r2) player).e();
        updateButtonVisibility();
        Intent i = new Intent(this,PlayerWebActivity.class);
        i.putExtra("link",link);
        startActivity(i);
    } else if (!userAgent.equals("youtube")) {
        c0 mediaSourceFactory = new c0(buildDataSourceFactory(userAgent));
        mediaSourceFactory.c = playerView;

        trackSelector = new i_2(this);
        lastSeenTracksInfo = w2.b;
        // Build the player with the media source factory and track selector
        h1.b_2 builder = new h1.b_2(this);
        o.e(!builder.r);
        builder.d_4 = new c_2(mediaSourceFactory);
        builder.b(trackSelector);
        player = builder.a();
        ((r2) player).p0(trackSelectionParameters);
        ((r2) player).y(new PlayerEventListener());
        ((r2) player).f0(new d.d.b.b.m3.n(trackSelector));
        ((r2) player).n0(d.d.b.b.a3.o.f, true);
        ((r2) player).v(startAutoPlay);
        (playerView).setPlayer(player);
        boolean haveStartPosition = startItemIndex != -1;
        if (haveStartPosition) {
            ((r2) player).i(startItemIndex, startPosition);
        }

        t1 mediaItem = t1.c(link);
        mProgress.setVisibility(View.VISIBLE);
        ((v0) player).b(mediaItem);
        ((r2) player).e();
        updateButtonVisibility();
    } else {
        c0 mediaSourceFactory = new c0(buildDataSourceFactory("userAgentLIVE"));
        mediaSourceFactory.c = playerView;

        trackSelector = new i_2(this);
        lastSeenTracksInfo = w2.b;
        // Build the player with the media source factory and track selector
        h1.b_2 builder = new h1.b_2(this);
        o.e(!builder.r);
        builder.d_4 = new c_2(mediaSourceFactory);
        builder.b(trackSelector);
        player = builder.a();
        ((r2) player).p0(trackSelectionParameters);
        ((r2) player).y(new PlayerEventListener());
        ((r2) player).f0(new d.d.b.b.m3.n(trackSelector));
        ((r2) player).n0(d.d.b.b.a3.o.f, true);
        ((r2) player).v(startAutoPlay);
        (playerView).setPlayer(player);
        boolean haveStartPosition = startItemIndex != -1;
        if (haveStartPosition) {
            ((r2) player).i(startItemIndex, startPosition);
        }

        t1 mediaItem = t1.c("");
        mProgress.setVisibility(View.VISIBLE);
        ((v0) player).b(mediaItem);
        ((r2) player).e();
        updateButtonVisibility();
        Intent intent = new Intent(this, YtbPlayerActivity.class);
        intent.putExtra("link", link);
        startActivity(intent);
    }

    ((r2) player).g0(new f2.c_2() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (playbackState == 4) {
                showControls();
            } else if (playbackState == 2) {
                mProgress.setVisibility(View.VISIBLE);
                // buffer...
            } else if (playbackState == 3 || playbackState == 1) {
                mProgress.setVisibility(View.INVISIBLE);
                // ready...
            }
        }
    });
}

/**
 * Builds a player only when none exists, then always loads a media item and prepares it. In "on"
 * mode the item is empty until a channel row calls onClickCalled. Otherwise it plays the "link"
 * extra with useragentCast, which onCreate read from the "userAgent" extra.
 */
public void initializePlayer() {

    String onstream = getIntent().getStringExtra("onStream");
    if (onstream.equals("on")) {

        if (player == null) {
            c0 mediaSourceFactory = new c0(buildDataSourceFactory("usag"));
            mediaSourceFactory.c = playerView;

            trackSelector = new i_2(this);
            lastSeenTracksInfo = w2.b;
            // Build the player with the media source factory and track selector
            h1.b_2 builder = new h1.b_2(this);
            o.e(!builder.r);
            builder.d_4 = new c_2(mediaSourceFactory);
            builder.b(trackSelector);
            player = builder.a();
            ((r2) player).p0(trackSelectionParameters);
            ((r2) player).y(new PlayerEventListener());
            ((r2) player).f0(new d.d.b.b.m3.n(trackSelector));
            ((r2) player).n0(d.d.b.b.a3.o.f, true);
            ((r2) player).v(startAutoPlay);
            playerView.setPlayer(player);
        }
        boolean haveStartPosition = startItemIndex != -1;
        if (haveStartPosition) {
            ((r2) player).i(startItemIndex, startPosition);
        }
        t1 mediaItem = t1.c("");
        ((v0) player).b(mediaItem);
        ((r2) player).e();
        updateButtonVisibility();

        ((r2) player).g0(new f2.c_2() {

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == 4) {
                    showControls();
                } else if (playbackState == 2) {
                    mProgress.setVisibility(View.VISIBLE);
                    // buffer...
                } else if (playbackState == 3 || playbackState == 1) {
                    mProgress.setVisibility(View.INVISIBLE);
                    // ready...
                }
            }
        });

    } else {
        String link = getIntent().getStringExtra("link");
        if (player == null) {
            getIntent().getStringExtra("userAgent");

            c0 mediaSourceFactory = new c0(buildDataSourceFactory(useragentCast));
            mediaSourceFactory.c = playerView;

            trackSelector = new i_2(this);
            lastSeenTracksInfo = w2.b;
            // Build the player with the media source factory and track selector
            h1.b_2 builder = new h1.b_2(this);
            o.e(!builder.r);
            builder.d_4 = new c_2(mediaSourceFactory);
            builder.b(trackSelector);
            player = builder.a();
            ((r2) player).p0(trackSelectionParameters);
            ((r2) player).y(new PlayerEventListener());
            ((r2) player).f0(new d.d.b.b.m3.n(trackSelector));
            ((r2) player).n0(d.d.b.b.a3.o.f, true);
            ((r2) player).v(startAutoPlay);
            playerView.setPlayer(player);
        }
        boolean haveStartPosition = startItemIndex != -1;
        if (haveStartPosition) {
            ((r2) player).i(startItemIndex, startPosition);
        }
        t1 mediaItem = t1.c(link);
        ((v0) player).b(mediaItem);
        ((r2) player).e();
        updateButtonVisibility();

        ((r2) player).g0(new f2.c_2() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == 4) {
                    showControls();
                } else if (playbackState == 2) {
                    mProgress.setVisibility(View.VISIBLE);
                    // buffer...
                } else if (playbackState == 3 || playbackState == 1) {
                    mProgress.setVisibility(View.INVISIBLE);
                    // ready...
                }
            }
        });


    }

}
    public void prepareAds() {
        switch (g_2.b().c("ads")) {
            case "admob":
                // Each network shows an ad only when its interstitial is ready; otherwise only a
                // log line is written. Values other than the three cases show nothing, and a null
                // value throws.
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(this);
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
                break;
            case "ironsource":
                if (IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial("DefaultInterstitial");
                } else {
                    Log.d(TAG, "initClicks: binding.btnInterstitial");
                }
                break;
            case "facebook":
                ads.show();
                break;

        }
    }}
