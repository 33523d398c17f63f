// Stand-in for Google Mobile Ads' banner AdView. Offline there is never an ad: the view stays
// empty and each load ends in "no fill" on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import c.g.b.a.a.c_2;
import c.g.b.a.a.e;
import c.g.b.a.e.a.wj2;

public class AdView extends FrameLayout {
    public String adUnitId;
    public c_2 adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(c_2 adListener) {
        this.adListener = adListener;
    }

    public void loadAd(e request) {
        wj2.noFill(() -> adListener);
    }
}
