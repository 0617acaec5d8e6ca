/*
 * Plays a live stream with ExoPlayer in a full-screen activity. When the "onStream" extra is "on",
 * it also shows a horizontal row of channels loaded from Firestore. Channel rows pass a link and
 * user agent to onClickCalled, which releases the current player and builds a new one. That
 * player's HTTP requests carry the row's agent, or the link is opened in PlayerWebActivity or
 * YtbPlayerActivity instead. The lifecycle callbacks share the player, the start fields and
 * trackSelectionParameters: they build and release the player at points that depend on the SDK
 * level, and they save those fields in the instance state. In channel mode a playback error moves
 * to the next row, and an interstitial picked by the remote "ads" setting is loaded at creation
 * and offered on back press.
 */
package com.live.ayatv.player;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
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

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.ErrorMessageProvider;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener of both the track-selection button and the cast button, and onClick
 * tells them apart by view identity.
 */
public class PlayerActivity extends AppCompatActivity implements View.OnClickListener, PlayerControlView.VisibilityListener {

    /**
     * Link and user agent of the stream now playing. They are set from the intent in onCreate,
     * replaced by each onClickCalled, and read when the stream is handed to the cast app.
     */
    public String useragentCast, urlCast;

    /**
     * Bundle keys that onSaveInstanceState writes and onCreate reads back, so both sides must use
     * the same keys.
     */
    private static final String KEY_TRACK_SELECTION_PARAMETERS = "track_selection_parameters";
    private static final String KEY_AUTO_PLAY = "auto_play";
    private static final String KEY_ITEM_INDEX = "item_index";
    private static final String KEY_POSITION = "position";
    private static final String TAG = "DemoUtil";

    private PlayerView playerView;
    private DefaultTrackSelector trackSelector;
    /**
     * Current player; it is null before the first build and after releasePlayer.
     */
    public ExoPlayer player;
    /**
     * Track selection parameters carried from one player to the next; they are copied back from
     * the player before it is released or the state is saved.
     */
    private DefaultTrackSelector.Parameters trackSelectionParameters;
    /**
     * Start state handed to each newly built player. A startItemIndex of -1 means no seek, and
     * startPosition is in milliseconds, or C.TIME_UNSET when cleared.
     */
    private boolean startAutoPlay;
    private int startItemIndex;
    private long startPosition;

    private DataSource.Factory dataSourceFactory;
    /**
     * Holds the factory made by the latest buildDataSourceFactory call; it is static, so all
     * instances of this activity share it.
     */
    private static HttpDataSource.Factory httpDataSourceFactory;

    private ImageView caster;

    private HashMap<String, String> user = new HashMap<>();

    /**
     * Playback position in milliseconds, recorded by onStop and sought to by onResume when it
     * builds a player; it stays 0 until onStop records one.
     */
    public long position;

    /**
     * Last Tracks object seen by onTracksChanged; it is reset to Tracks.EMPTY with each new
     * player.
     */
    private Tracks lastSeenTracksInfo;

    private ImageView selectTracksButton;
    /**
     * True while the track selection dialog is open, so repeated clicks do not stack dialogs; the
     * dismiss callback clears it.
     */
    private boolean isShowingTrackSelectionDialog;
    private FacebookAds ads;
    private InterstitialAd mInterstitialAd;
    private ProgressBar mProgress;
    /**
     * Set on the first back press, so prepareAds is asked to show an interstitial at most once per
     * activity instance.
     */
    public boolean isAdShown;
    /**
     * Row index of the channel last started through onClickCalled; the error provider advances it
     * to pick the next row.
     */
    public int channelPosition;

    public LiveAdapter liveAdapter;
    /**
     * Channel rows shown by liveAdapter, filled by the Firestore query in onCreate.
     */
    public List<LiveModel> filtered;
    public List<LiveModel> nameList;
    private InterstitialAd interstitialAd;

    @Override
    public void onClick(View view) {
        // Opens the dialog only when none is showing and the current track selector has tracks to
        // offer.
        if (view == selectTracksButton
            && !isShowingTrackSelectionDialog
                && TrackSelectionDialog.willHaveContent(trackSelector)) {
            isShowingTrackSelectionDialog = true;
            TrackSelectionDialog trackSelectionDialog =
                    TrackSelectionDialog.createForTrackSelector(
                            trackSelector,
                            (dismissedDialog) -> isShowingTrackSelectionDialog = false);
            // No tag is given; the dialog is tracked only through isShowingTrackSelectionDialog.
            trackSelectionDialog.show(getSupportFragmentManager(), /* tag= */ null);
        }
        // Hand the stream over to the Web Video Cast app
        if (view == caster) {
            // Builds a view intent that types the stream as any video and pins it to the cast
            // app's package, so no other app can take it. The user agent travels in a headers
            // bundle under the HTTP headers extra key.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.parse(urlCast), "video/*");
            i.setPackage("com.instantbits.cast.webvideo");
            i.putExtra("title", "Chouf LIVE Demo");
            i.putExtra("secure_uri", true);
            Bundle headers = new Bundle();
            headers.putString("User-Agent", useragentCast);
            i.putExtra("android.media.intent.extra.HTTP_HEADERS", headers);
            try {
                // If the cast app is not installed, the intent has no target and throws
                // ActivityNotFoundException, which leads to the install prompt below.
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
                        // Without a store app nothing opens
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException ignored) {
                        }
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
        // Lets the player view handle keys first, such as media and D-pad keys for its controls,
        // and passes unhandled keys on to the activity.
        return playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }


    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed Called");
        // The interstitial is offered only on the first back press, and the activity finishes on
        // every back press whether or not an ad was ready.
        if (!isAdShown) {
            prepareAds();
            isAdShown = true;
        }
        finish();
    }

    public void setContentView(){
        // No-argument overload that onCreate uses to inflate the player layout.
        setContentView(R.layout.player_activity);
    }

    // Activity lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Wires the views, reads the stream extras, and restores or resets the start state. In
        // channel mode it then starts the Firestore channel query and sets up the row list, and
        // finally it starts loading an interstitial for the configured network. The player itself
        // is built later, in onStart or onResume.
        super.onCreate(savedInstanceState);
        setContentView();
        playerView = findViewById(R.id.player_view);
        playerView.setControllerVisibilityListener(this);
        // Registers the provider that also drives channel auto-advance on errors.
        playerView.setErrorMessageProvider(new PlayerErrorMessageProvider());
        // Focus on the player view lets key events reach its controls.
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
        mProgress = findViewById(R.id.exoProgressBar);

        // Created on every launch regardless of the ads setting; only the facebook case in
        // prepareAds uses it.
        ads = new FacebookAds(this);

        //hide the navigation bar
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // After recreation, the start fields and track parameters come from the bundle written by
        // onSaveInstanceState. On a fresh start they are reset, so the first player plays from the
        // default position with auto-play on.
        if (savedInstanceState != null) {
            trackSelectionParameters =
                    DefaultTrackSelector.Parameters.CREATOR.fromBundle(
                            savedInstanceState.getBundle(KEY_TRACK_SELECTION_PARAMETERS));
            startAutoPlay = savedInstanceState.getBoolean(KEY_AUTO_PLAY);
            startItemIndex = savedInstanceState.getInt(KEY_ITEM_INDEX);
            startPosition = savedInstanceState.getLong(KEY_POSITION);
        } else {
            trackSelectionParameters = new DefaultTrackSelector.Parameters.Builder(this).build();
            clearStartPosition();
        }
        //RecyclerView

        nameList = new ArrayList<>();
        filtered = new ArrayList<>();

        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        // Channel mode: rows are queried and the list is shown only when the onStream extra is
        // "on".
        if (getIntent().getStringExtra("onStream").equals("on")) {
            // Loads the documents whose cat equals channelsID, ordered by cid; each one becomes a
            // LiveModel built from its name, logo, url and userAgent fields.
            FirebaseFirestore.getInstance().collection("event_channels")
                    .whereEqualTo("cat", channelsID).orderBy("cid")
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(Task<QuerySnapshot> task) {
                            // If the task fails, nothing is added and no row is clicked.
                            if (task.isSuccessful()) {
                                for (DocumentSnapshot document : task.getResult().getDocuments()) {
                                    String name = document.getString("name");
                                    String thumbnail = document.getString("logo");
                            String url = document.getString("url");
                            String userAgent = document.getString("userAgent");
                            LiveModel liveModel = new LiveModel(name,thumbnail,url,userAgent);

                            // liveAdapter is assigned further down in onCreate, and this callback
                            // runs later on the main thread, so the adapter exists by then. The
                            // list is refreshed after every added document.
                            filtered.add(liveModel);
                            liveAdapter.notifyDataSetChanged();

                        }
                                //Automatically click the first channel
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The delay gives the RecyclerView time to lay out its
                                            // rows. If row 0 has no view holder yet, or the query
                                            // returned no documents,
                                            // findViewHolderForAdapterPosition returns null and
                                            // the catch reports it.
                                            recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
                                        } catch (Exception e) {
                                            System.err.println("ouch!");
                                        }
                                    }
                                }, 100);
                    }


                }
            });

            // The adapter wraps filtered, so documents added to that list appear after
            // notifyDataSetChanged; setHasFixedSize below tells the RecyclerView that content
            // changes do not change its own size.
            liveAdapter = new LiveAdapter(this, filtered);
            recyclerView.setAdapter(liveAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setHasFixedSize(true);
        }


        //setInterstitial ads
        String ads = FirebaseRemoteConfig.getInstance().getString("ads");
        // The remote config "ads" value picks the interstitial network. admob loads an ad into
        // mInterstitialAd, ironsource initialises that SDK and loads one, facebook needs no load
        // here, and any other value loads nothing. The local String ads shadows the FacebookAds
        // field of the same name.
        switch (ads) {
            case "admob":
                AdRequest adRequest = new AdRequest.Builder().build();

                // The ad unit id also comes from remote config. The callback fires later, so a
                // back press before loading finishes finds mInterstitialAd null.
                InterstitialAd.load(this, FirebaseRemoteConfig.getInstance().getString("interstitialID"), adRequest,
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
                                // With the reference cleared, prepareAds logs a message instead of
                                // showing an ad.
                                mInterstitialAd = null;
                            }


                        });
                break;

            case "ironsource":
                // Initialises IronSource for interstitials only, using the app key from remote
                // config, and then asks it to load one at once.
                IronSource.init(this, FirebaseRemoteConfig.getInstance().getString("idIronSource"), IronSource.AD_UNIT.INTERSTITIAL);
                // All callbacks are empty; prepareAds checks readiness by polling
                // isInterstitialReady.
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
            case "facebook":
                break;


        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Player setup is split on Util.SDK_INT at 23. Above it, the player is built here and kept
        // across onPause. At or below it, onResume builds and onPause releases.
        if (Util.SDK_INT > 23) {
            initializePlayer();
            if (playerView != null) {
                if (playerView.getVideoSurfaceView() instanceof GLSurfaceView) {
                    ((GLSurfaceView) playerView.getVideoSurfaceView()).onResume();
                }
            }
            // Playback is forced on here, whatever startAutoPlay was restored.
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // IronSource is told of resume and pause on every SDK level, separately from player
        // handling.
        IronSource.onResume(this);
        // Builds a player when the SDK is 23 or lower, or when none exists yet, then seeks to
        // position. On a fresh start position is still 0, so this seeks to the start of the item.
        if (Util.SDK_INT <= 23 || player == null) {
            initializePlayer();
            if (playerView != null) {
                if (playerView.getVideoSurfaceView() instanceof GLSurfaceView) {
                    ((GLSurfaceView) playerView.getVideoSurfaceView()).onResume();
                }
                player.seekTo(position);
                player.setPlayWhenReady(true);
            }
            player.setPlayWhenReady(true);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
        // At SDK 23 or lower the player is released here, after its track parameters are saved; a
        // GL video surface, when used, is paused first.
        if (Util.SDK_INT <= 23) {
            if (playerView != null) {
                if (playerView.getVideoSurfaceView() instanceof GLSurfaceView) {
                    ((GLSurfaceView) playerView.getVideoSurfaceView()).onPause();
                }

            }
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Remember the position and stop playback while the activity is hidden; the player stays at
        // that position, which onSaveInstanceState keeps for initializePlayer
        if (player != null && player.getPlayWhenReady()) {
            // player.stop leaves the player idle, and the next onStart or onResume calls
            // initializePlayer, which prepares it again at the kept position.
            position = player.getCurrentPosition();
            player.stop();
            player.seekTo(position);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Releasing first saves the old player's track parameters. setIntent makes later getIntent
        // calls, in initializePlayer and the error provider, read the new extras.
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
        // The update calls copy live values from the player, if one exists, before the four values
        // are written. Without a player, the current field values, possibly cleared, are saved.
        super.onSaveInstanceState(outState);
        updateTrackSelectorParameters();
        updateStartPosition();
        outState.putBundle(KEY_TRACK_SELECTION_PARAMETERS, trackSelectionParameters.toBundle());
        outState.putBoolean(KEY_AUTO_PLAY, startAutoPlay);
        outState.putInt(KEY_ITEM_INDEX, startItemIndex);
        outState.putLong(KEY_POSITION, startPosition);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are reapplied each time the window regains focus and hide both the status and
        // navigation bars; with sticky immersive mode, a swipe shows them only briefly.
        if (hasFocus) {
            // Full-screen immersive mode
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    // Internal methods

    public void clearStartPosition() {
        // Resets to the no-seek state: auto-play on, item index -1 so initializePlayer and
        // onClickCalled skip seeking, and an unset position.
        startAutoPlay = true;
        startItemIndex = -1;
        startPosition = C.TIME_UNSET;
    }

    /**
     * Returns a new DataSource factory and keeps it as the HTTP data source factory.
     *
     * @param useragent the user agent sent with the HTTP requests.
     * @return A new DataSource factory.
     */
    private DataSource.Factory buildDataSourceFactory(String useragent) {
        // Each call creates a new factory with this user agent and replaces the static
        // httpDataSourceFactory; the new media source factory uses the returned one.
        DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
        dataSourceFactory.setUserAgent(useragent);
        httpDataSourceFactory = dataSourceFactory;
        return dataSourceFactory;
    }

    public void releasePlayer() {
        // Parameters and position are read before release because they come from the live player.
        // clearStartPosition then resets the start fields, so after a release only
        // trackSelectionParameters carries into the next player. For example, at 30000 ms in item
        // 0, the start fields still end as -1 and C.TIME_UNSET.
        if (player != null) {
            updateTrackSelectorParameters();
            updateStartPosition();
            // Release the player and everything it holds
            player.release();
            player = null;
            clearStartPosition();
        }
    }

    private void updateTrackSelectorParameters() {
        // The cast relies on the player holding DefaultTrackSelector.Parameters, as set from
        // trackSelectionParameters when it was built.
        if (player != null) {
            // Read the parameters held by the player's track selector
            trackSelectionParameters = (DefaultTrackSelector.Parameters) player.getTrackSelectionParameters();
        }
    }

    private void updateButtonVisibility() {
        // Enabled only while a player exists and the track selector has something for the dialog
        // to show. It is called after each build and on track and state changes.
        selectTracksButton.setEnabled(
                player != null && TrackSelectionDialog.willHaveContent(trackSelector));
    }

    private void showControls() {
    }

    /**
     * Resolves the string resource and shows it as a long toast.
     */
    private void showToast(int messageId) {
        showToast(getString(messageId));
    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    private void updateStartPosition() {
        if (player != null) {
            startAutoPlay = player.getPlayWhenReady();
            startItemIndex = player.getCurrentMediaItemIndex();
            // Clamped at 0 so a negative content position is never stored; for example, a content
            // position of -200 ms is saved as 0.
            startPosition = Math.max(0, player.getContentPosition());
        }
    }
    /**
     * Listener attached to every player built in this activity; it keeps the track button state
     * current and recovers when playback falls behind a live window.
     */
    public class PlayerEventListener implements Player.Listener {

        private PlayerEventListener() {
        }

        @Override
        public void onTracksChanged(Tracks tracksInfo) {
            updateButtonVisibility();
            // The button is refreshed even for a repeated update. Same-object updates stop here,
            // and lastSeenTracksInfo is reset to Tracks.EMPTY whenever a player is built.
            if (tracksInfo == lastSeenTracksInfo) {
                return;
            }

            if (!tracksInfo.isTypeSupported(C.TRACK_TYPE_VIDEO))
            {
                // Unsupported video tracks are not reported
            }
            if (!tracksInfo.isTypeSupported(C.TRACK_TYPE_AUDIO))
            {
                // Unsupported audio tracks are not reported
            }
            lastSeenTracksInfo = tracksInfo;
        }


        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // showControls is called only when playback ends, but the track button is refreshed on
            // every state change.
            if (playbackState == Player.STATE_ENDED) {
                showControls();
            }
            updateButtonVisibility();
        }

        @Override
        public void onPlayerError(PlaybackException e) {
            // Error code 1002: go back to the default position and prepare again
            if (e.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                Player currentPlayer = player;
                // Seeking to C.TIME_UNSET moves to the item's default position, which for a live
                // stream lies near the live edge. prepare then reloads the stream after the error
                // left the player idle.
                currentPlayer.seekTo(currentPlayer.getCurrentMediaItemIndex(), C.TIME_UNSET);
                player.prepare();
            } else {
                updateButtonVisibility();
                showControls();
            }
        }
    }

    /**
     * PlayerView asks this provider for the text to show when the player reports an error; in
     * channel mode it also schedules the auto-advance as a side effect.
     */
    public class PlayerErrorMessageProvider implements ErrorMessageProvider<PlaybackException> {

        private PlayerErrorMessageProvider() {
        }

        @Override
        public Pair<Integer, String> getErrorMessage(PlaybackException e) {
          // In both branches the returned message is the generic error string with code 0.
          String errorString = getString(R.string.error_generic);

        // The onStream extra is read from the current intent, so after onNewIntent the new
        // intent's mode applies.
        String onstream = getIntent().getStringExtra("onStream");
            if (onstream.equals("on")) {
                // Move on to the next channel, wrapping around to the first one
                final RecyclerView recyclerView = findViewById(R.id.recyclerView);
                // The 100 ms delay lets getErrorMessage return before the next row is clicked.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Each error advances channelPosition and clicks the next row after 100
                            // ms. Once it passes liveAdapter.countPosition(), the first row is
                            // clicked and it resets to 0. With countPosition() of 4 and
                            // channelPosition at 4, it becomes 5 and row 0 is clicked. Any failure
                            // to click is ignored.
                            channelPosition++;
                            if (channelPosition > liveAdapter.countPosition()) {
                                recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
                                channelPosition = 0;
                            } else {
                                recyclerView.findViewHolderForAdapterPosition(channelPosition).itemView.performClick();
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
 * Replaces any current player and plays the given row; userAgent and position must be non-null.
 * channelPosition takes the row position, so error auto-advance continues from it. "web" and
 * "youtube" get a player with no media item and open PlayerWebActivity or YtbPlayerActivity with
 * the link.
 * Any other value is sent as the HTTP user agent while playing link here.
 */
public void onClickCalled(String link, String userAgent, Integer position) {

    // The cast target follows the chosen row, so the cast button sends whichever link was picked
    // last.
    urlCast = link;
    useragentCast = userAgent;
    // releasePlayer resets the start fields whenever a player existed. So the seek in each branch
    // only happens when no player existed and restored start values are still pending.
    releasePlayer();
    channelPosition = position;
    // The web and youtube branches use the fixed agent "userAgentLIVE" and hide the progress bar,
    // since they load no media item here.
    if (userAgent.equals("web")) {
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(buildDataSourceFactory("userAgentLIVE"));
        mediaSourceFactory.setAdViewProvider(playerView);

        trackSelector = new DefaultTrackSelector(this);
        // Reset so that onTracksChanged treats the new player's first report as new.
        lastSeenTracksInfo = Tracks.EMPTY;
        // Build the player with the media source factory and track selector
        ExoPlayer.Builder builder = new ExoPlayer.Builder(this);
        builder.setMediaSourceFactory(mediaSourceFactory);
        builder.setTrackSelector(trackSelector);
        player = builder.build();
        player.setTrackSelectionParameters(trackSelectionParameters);
        player.addListener(new PlayerEventListener());
        player.addAnalyticsListener(new EventLogger(trackSelector));
        player.setAudioAttributes(AudioAttributes.DEFAULT, true);
        // startAutoPlay is true after releasePlayer, so a row click starts playing as soon as the
        // player is ready.
        player.setPlayWhenReady(startAutoPlay);
        playerView.setPlayer(player);
        boolean haveStartPosition = startItemIndex != -1;
        if (haveStartPosition) {
            player.seekTo(startItemIndex, startPosition);
        }

        mProgress.setVisibility(View.INVISIBLE);
        player.prepare();
        updateButtonVisibility();
        Intent i = new Intent(this,PlayerWebActivity.class);
        i.putExtra("link",link);
        startActivity(i);
    } else if (!userAgent.equals("youtube")) {
        // Only this branch loads link into this player, sending the row's user agent with its HTTP
        // requests, and it shows the progress bar until the state listener hides it.
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(buildDataSourceFactory(userAgent));
        mediaSourceFactory.setAdViewProvider(playerView);

        trackSelector = new DefaultTrackSelector(this);
        lastSeenTracksInfo = Tracks.EMPTY;
        // Build the player with the media source factory and track selector
        ExoPlayer.Builder builder = new ExoPlayer.Builder(this);
        builder.setMediaSourceFactory(mediaSourceFactory);
        builder.setTrackSelector(trackSelector);
        player = builder.build();
        player.setTrackSelectionParameters(trackSelectionParameters);
        player.addListener(new PlayerEventListener());
        player.addAnalyticsListener(new EventLogger(trackSelector));
        player.setAudioAttributes(AudioAttributes.DEFAULT, true);
        player.setPlayWhenReady(startAutoPlay);
        playerView.setPlayer(player);
        boolean haveStartPosition = startItemIndex != -1;
        if (haveStartPosition) {
            player.seekTo(startItemIndex, startPosition);
        }

        MediaItem mediaItem = MediaItem.fromUri(link);
        mProgress.setVisibility(View.VISIBLE);
        player.setMediaItem(mediaItem);
        player.prepare();
        updateButtonVisibility();
    } else {
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(buildDataSourceFactory("userAgentLIVE"));
        mediaSourceFactory.setAdViewProvider(playerView);

        trackSelector = new DefaultTrackSelector(this);
        lastSeenTracksInfo = Tracks.EMPTY;
        // Build the player with the media source factory and track selector
        ExoPlayer.Builder builder = new ExoPlayer.Builder(this);
        builder.setMediaSourceFactory(mediaSourceFactory);
        builder.setTrackSelector(trackSelector);
        player = builder.build();
        player.setTrackSelectionParameters(trackSelectionParameters);
        player.addListener(new PlayerEventListener());
        player.addAnalyticsListener(new EventLogger(trackSelector));
        player.setAudioAttributes(AudioAttributes.DEFAULT, true);
        player.setPlayWhenReady(startAutoPlay);
        playerView.setPlayer(player);
        boolean haveStartPosition = startItemIndex != -1;
        if (haveStartPosition) {
            player.seekTo(startItemIndex, startPosition);
        }

        mProgress.setVisibility(View.INVISIBLE);
        player.prepare();
        updateButtonVisibility();
        Intent intent = new Intent(this, YtbPlayerActivity.class);
        intent.putExtra("link", link);
        startActivity(intent);
    }

    // Added after the branch so that whichever player was just built shows the progress bar while
    // buffering and hides it when ready or idle. Each call builds a new player, so these listeners
    // do not accumulate on one player.
    player.addListener(new Player.Listener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (playbackState == Player.STATE_ENDED) {
                showControls();
            } else if (playbackState == Player.STATE_BUFFERING) {
                mProgress.setVisibility(View.VISIBLE);
                // buffer...
            } else if (playbackState == Player.STATE_READY || playbackState == Player.STATE_IDLE) {
                mProgress.setVisibility(View.INVISIBLE);
                // ready...
            }
        }
    });
}

/**
 * Builds a player only when none exists, then prepares it. In "on" mode a new player gets an empty
 * item until a channel row calls onClickCalled, and a kept player keeps its channel. Otherwise it
 * plays the "link" extra with useragentCast, read from the "userAgent" extra.
 */
public void initializePlayer() {

    // The onStream extra is read on each call, so after onNewIntent the new mode applies.
    String onstream = getIntent().getStringExtra("onStream");
    if (onstream.equals("on")) {
        // kept records whether a player survived from an earlier start, as on SDK above 23 after
        // onStop, so that its current item is not replaced with the empty one.
        boolean kept = player != null;
        if (player == null) {
            // Channel mode builds with the fixed agent "usag"; onClickCalled later replaces this
            // player with one that carries the row's agent.
            DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(buildDataSourceFactory("usag"));
            mediaSourceFactory.setAdViewProvider(playerView);

            trackSelector = new DefaultTrackSelector(this);
            lastSeenTracksInfo = Tracks.EMPTY;
            // Build the player with the media source factory and track selector
            ExoPlayer.Builder builder = new ExoPlayer.Builder(this);
            builder.setMediaSourceFactory(mediaSourceFactory);
            builder.setTrackSelector(trackSelector);
            player = builder.build();
            player.setTrackSelectionParameters(trackSelectionParameters);
            player.addListener(new PlayerEventListener());
            player.addAnalyticsListener(new EventLogger(trackSelector));
            player.setAudioAttributes(AudioAttributes.DEFAULT, true);
            player.setPlayWhenReady(startAutoPlay);
            playerView.setPlayer(player);
        }
        // The seek also runs for a kept player whenever start fields are pending from saved state.
        boolean haveStartPosition = startItemIndex != -1;
        if (haveStartPosition) {
            player.seekTo(startItemIndex, startPosition);
        }
        if (!kept) {
            MediaItem mediaItem = MediaItem.fromUri("");
            player.setMediaItem(mediaItem);
        }
        player.prepare();
        updateButtonVisibility();

        // Added on every call, also when the player was kept, so a player kept across several
        // starts carries one such listener per call; all of them set the same visibility.
        player.addListener(new Player.Listener() {

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == Player.STATE_ENDED) {
                    showControls();
                } else if (playbackState == Player.STATE_BUFFERING) {
                    mProgress.setVisibility(View.VISIBLE);
                    // buffer...
                } else if (playbackState == Player.STATE_READY || playbackState == Player.STATE_IDLE) {
                    mProgress.setVisibility(View.INVISIBLE);
                    // ready...
                }
            }
        });

    } else {
        // Single-stream mode: the link extra is set as the item on every call, while the user
        // agent extra is read only when a new player is built.
        String link = getIntent().getStringExtra("link");
        if (player == null) {
            useragentCast = getIntent().getStringExtra("userAgent");

            DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(buildDataSourceFactory(useragentCast));
            mediaSourceFactory.setAdViewProvider(playerView);

            trackSelector = new DefaultTrackSelector(this);
            lastSeenTracksInfo = Tracks.EMPTY;
            // Build the player with the media source factory and track selector
            ExoPlayer.Builder builder = new ExoPlayer.Builder(this);
            builder.setMediaSourceFactory(mediaSourceFactory);
            builder.setTrackSelector(trackSelector);
            player = builder.build();
            player.setTrackSelectionParameters(trackSelectionParameters);
            player.addListener(new PlayerEventListener());
            player.addAnalyticsListener(new EventLogger(trackSelector));
            player.setAudioAttributes(AudioAttributes.DEFAULT, true);
            player.setPlayWhenReady(startAutoPlay);
            playerView.setPlayer(player);
        }
        boolean haveStartPosition = startItemIndex != -1;
        if (haveStartPosition) {
            player.seekTo(startItemIndex, startPosition);
        }
        MediaItem mediaItem = MediaItem.fromUri(link);
        // With a pending start position, resetPosition is false, so the seek above is kept;
        // otherwise it is true and the item starts from its default position. With startItemIndex
        // -1 and C.TIME_UNSET, the call passes true.
        player.setMediaItem(mediaItem, !haveStartPosition);
        player.prepare();
        updateButtonVisibility();

        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == Player.STATE_ENDED) {
                    showControls();
                } else if (playbackState == Player.STATE_BUFFERING) {
                    mProgress.setVisibility(View.VISIBLE);
                    // buffer...
                } else if (playbackState == Player.STATE_READY || playbackState == Player.STATE_IDLE) {
                    mProgress.setVisibility(View.INVISIBLE);
                    // ready...
                }
            }
        });


    }

}
    /**
     * Shows the interstitial for the network named by the remote "ads" value, which is read again
     * on each call. An ad that is not yet loaded or ready is only logged, and any other value does
     * nothing. The facebook case calls show on the FacebookAds field created in onCreate.
     */
    public void prepareAds() {
        switch (FirebaseRemoteConfig.getInstance().getString("ads")) {
            case "admob":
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
