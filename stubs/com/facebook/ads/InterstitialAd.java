/*
 * Stand-in for Meta Audience Network (ad services are not rebuilt): interstitials never fill, so a
 * load reports a no-fill error.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {
    private final String placementId;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    /**
     * Reports no fill synchronously on every load, unlike Audience Network, which fetches an ad
     * and calls the listener later.
     */
    public void loadAd(InterstitialLoadAdConfig config) {
        Log.i("AudienceNetwork", "No fill for interstitial " + placementId);
        config.listener.onError(this, new AdError(1001, "No fill"));
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }

    public static final class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }

    public static final class InterstitialLoadAdConfig {
        private final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }
}
