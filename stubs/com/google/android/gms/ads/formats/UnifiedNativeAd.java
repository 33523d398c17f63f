// Stand-in for Google Mobile Ads' UnifiedNativeAd. Offline no native ad is ever made, so the type
// has no implementation.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public abstract String getHeadline();

    public abstract String getCallToAction();

    public abstract Double getStarRating();

    public abstract String getAdvertiser();
}
