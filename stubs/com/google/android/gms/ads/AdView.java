// Stand-in for Google Mobile Ads' banner AdView. Offline there is never an ad: the unit id goes
// unused and the view stays empty (the app sets no listener to tell of the "no fill").
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import c.g.b.a.a.e;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(e request) {
    }
}
