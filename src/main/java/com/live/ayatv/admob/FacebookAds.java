/*
 * Loads an interstitial ad through the com.facebook.ads SDK and shows it as soon as loading
 * finishes, using the placement id stored under the remote-config key "interstitialADS".
 */
package com.live.ayatv.admob;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class FacebookAds {
    private Context context;

    public FacebookAds(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new ad and a new listener and keeps no reference to them, so two calls
     * start two independent loads.
     */
    public final void show() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        String string = remoteConfig.getString("interstitialADS");
        InterstitialAd interstitialAdFb = new InterstitialAd(context, string);

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            // Load errors are ignored, so a failed load shows nothing and is not retried.
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAdFb.isAdLoaded();
                interstitialAdFb.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        // Loading is asynchronous, so the ad is shown later from onAdLoaded and not during this
        // method.
        interstitialAdFb.loadAd(interstitialAdFb.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build());

    }
}
