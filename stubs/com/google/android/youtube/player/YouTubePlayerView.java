/*
 * Stand-in for the YouTube Android Player API (the player is a service of the YouTube app):
 * initialize reports SERVICE_MISSING unless the YouTube app is installed; otherwise it hands over a
 * player that logs each video it is asked to load and reports it to its state listener. Nothing is
 * played here.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import d.d.b.e.a.g.s;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                getContext().getPackageManager().getPackageInfo(s.a(getContext()), 0);
            } catch (PackageManager.NameNotFoundException e) {
                listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING);
                return;
            }
            listener.onInitializationSuccess(this, new Player(), false);
        });
    }

    private static final class Player implements YouTubePlayer {
        private PlayerStateChangeListener listener;

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadVideo(String videoId, int timeMillis) {
            Log.i("YouTubePlayer", "Loading video " + videoId);
            if (listener != null) {
                listener.onLoading();
                listener.onLoaded(videoId);
            }
        }
    }
}
