/*
 * The constructor creates interstitialAd, passes it the unit id through d and reads
 * intervalSeconds once from AdTiming. load passes b the result of a new a_2's a().
 * AppUtils.prepare reads enabled and interstitialAd, and writes lastShowTime.
 */
package app.rate.nativead;

import android.content.Context;

import app.common.AdTiming;

import c.g.b.a.a.m;

/**
 * The full-screen ad of the main screen (base.util.AppUtils.fullAd): AppUtils.prepare shows it at
 * most once per interval and loads the next one when none is ready.
 */
public class AdManager {
    /**
     * When false, AppUtils.prepare neither shows nor loads.
     */
    public boolean enabled = true;
    public m interstitialAd;
    /** When the ad was last shown, in ms. */
    public long lastShowTime;
    public int intervalSeconds;

    public AdManager(Context context, String adUnitId) {
        interstitialAd = new m(context);
        interstitialAd.d(adUnitId);
        intervalSeconds = AdTiming.getAdDelay(context);
    }

    public void load() {
        interstitialAd.b(new c.g.b.a.a.e.a_2().a());
    }
}
