// Stand-in for Google Mobile Ads' AppOpenAd (19.x API). Offline there is never an ad: each load
// ends in "no fill" to the load callback on the main looper.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.g.b.a.a.e;
import c.g.b.a.a.l;
import c.g.b.a.a.n;
import c.g.b.a.e.a.wj2;

public abstract class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    public static void load(Context context, String adUnitId, e request, int orientation, AppOpenAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onAppOpenAdFailedToLoad(new n(wj2.ERROR_CODE_NO_FILL)));
    }

    public abstract void show(Activity activity, l callback);

    public abstract static class AppOpenAdLoadCallback {
        public void onAppOpenAdLoaded(AppOpenAd ad) {
        }

        public void onAppOpenAdFailedToLoad(n error) {
        }
    }
}
