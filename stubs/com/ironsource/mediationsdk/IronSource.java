/*
 * Stand-in for the ironSource SDK (ad services are not rebuilt): banners show nothing and
 * interstitials never fill.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {
    public enum AD_UNIT { INTERSTITIAL, BANNER }

    private static InterstitialListener interstitialListener;

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /**
     * Every load fails at once with code 509 in this stub, unlike the real SDK, which requests an
     * ad and calls onInterstitialAdReady when one fills.
     */
    public static void loadInterstitial() {
        if (interstitialListener != null) {
            interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(509, "No ads to show"));
        }
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    public static void showInterstitial(String placementName) {
        if (interstitialListener != null) {
            interstitialListener.onInterstitialAdShowFailed(new IronSourceError(509, "No ads to show"));
        }
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        if (banner.getBannerListener() != null) {
            banner.getBannerListener().onBannerAdLoadFailed(new IronSourceError(606, "No ads to show"));
        }
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
