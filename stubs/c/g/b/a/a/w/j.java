// Stand-in for Google Mobile Ads' UnifiedNativeAd under its R8 name c.g.b.a.a.w.j, with the
// loaded-listener j.a_2. Offline no native ad is ever made, so the type has no implementation.
package c.g.b.a.a.w;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public abstract class j extends UnifiedNativeAd {
    /** getAdvertiser(). */
    public abstract String a();

    /** getCallToAction(). */
    public abstract String c();

    /** getHeadline(). */
    public abstract String d();

    /** getStarRating(). */
    public abstract Double e();

    /** OnUnifiedNativeAdLoadedListener. */
    public interface a_2 {
        void a(j ad);
    }
}
