/* Stand-in for Google AdMob (ad services are not rebuilt): told when initialization ends. */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
