/*
 * Stand-in for Meta Audience Network (ad services are not rebuilt): told what an interstitial did.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
