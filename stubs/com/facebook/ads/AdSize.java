/* Stand-in for Meta Audience Network (ad services are not rebuilt): a banner size. */
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
