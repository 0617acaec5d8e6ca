/* Stand-in for the ironSource SDK (ad services are not rebuilt): a banner size. */
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize();

    private ISBannerSize() {
    }
}
