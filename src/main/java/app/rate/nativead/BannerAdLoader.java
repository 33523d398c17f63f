/*
 * Places one AdView in the banner container and loads it. load empties the container before adding
 * the view, so calling it again still leaves a single banner.
 */
package app.rate.nativead;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdView;

/**
 * A banner ad in a screen's banner container; the screen sets the unit id before load().
 */
public class BannerAdLoader {
    public final AdView adView;
    public final FrameLayout container;

    public BannerAdLoader(FragmentActivity activity, FrameLayout container) {
        // The view is created once per loader, and its unit id must be set on adView before load.
        this.adView = new AdView(activity);
        this.container = container;
    }

    public void load() {
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new c.g.b.a.a.e.a_2().a());
    }
}
