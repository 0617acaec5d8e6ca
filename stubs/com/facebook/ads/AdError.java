/* Stand-in for Meta Audience Network (ad services are not rebuilt): why an ad failed. */
package com.facebook.ads;

public class AdError {
    public AdError(int errorCode, String errorMessage) {
    }
}
