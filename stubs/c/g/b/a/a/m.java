// Stand-in for Google Mobile Ads' InterstitialAd (R8 name c.g.b.a.a.m). Offline there is never an
// ad: the unit id goes unused, each load ends in "no fill" on the main looper, is-loaded is false,
// show does nothing.
package c.g.b.a.a;

import android.content.Context;

import c.g.b.a.e.a.wj2;

public class m {
    public c_2 adListener;

    public m(Context context) {
    }

    /** setAdUnitId(String). */
    public void d(String adUnitId) {
    }

    /** loadAd(AdRequest): the listener set by the time the answer comes is told "no fill". */
    public void b(e request) {
        // Loads even when no ad unit id was set, whereas the SDK's InterstitialAd throws an
        // IllegalStateException then.
        wj2.noFill(() -> adListener);
    }

    /** setAdListener(AdListener). */
    public void c(c_2 adListener) {
        this.adListener = adListener;
    }

    /** isLoaded(): no ad ever loads. */
    public boolean a() {
        return false;
    }

    /** show(): there is nothing to show. */
    public void f() {
    }
}
