/* Stand-in for Meta Audience Network (ad services are not rebuilt): an ad. */
package com.facebook.ads;

public interface Ad {
}
