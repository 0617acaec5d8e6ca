/* Stand-in for the ironSource SDK (ad services are not rebuilt): why an ad failed. */
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    public IronSourceError(int errorCode, String errorMessage) {
    }
}
