/*
 * Stand-in for Google AdMob (ad services are not rebuilt): the state of the ad networks after
 * initialization.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
