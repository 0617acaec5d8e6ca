/* Stand-in for Google AdMob (ad services are not rebuilt): a banner size. */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
