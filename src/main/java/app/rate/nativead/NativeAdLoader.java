/*
 * Sets up a loader for one unit id with two callbacks. When an ad arrives, it is kept in nativeAd
 * and shown in the container, replacing whatever was there. On failure the container is hidden.
 * Nothing loads until a caller passes b a request, as ExitAdDialog does. bind is static, so views
 * for NativeAdManager's shared ads are filled the same way.
 */
package app.rate.nativead;

import android.content.Context;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import c.g.b.a.a.d_2;
import c.g.b.a.a.w.j;
import c.g.b.a.e.a.d0;
import c.g.b.a.e.a.db;
import c.g.b.a.e.a.g5;
import c.g.b.a.e.a.kl2;
import c.g.b.a.e.a.v2;
import c.g.b.a.e.a.w4;
import c.g.b.a.e.a.wj2;
import c.g.b.a.e.a.wk2;
import c.g.b.a.e.a.zk2;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.photoframe.photocollage.photobook.R;

/**
 * Loads one native ad into a container: the given layout (holding the ad_view UnifiedNativeAdView
 * and its ad_* asset views) is inflated there and filled when the ad comes.
 */
public class NativeAdLoader {
    public AdCallback adListener;
    public d_2 adLoader;
    public j nativeAd;

    public NativeAdLoader(Context context, View container, String adUnitId, int layoutId, AdCallback listener) {
        adListener = listener;
        kl2 builder = new wk2(zk2.j.b, context, adUnitId, new db()).b(context, false);
        try {
            // This runs each time an ad arrives and inflates a new layout each time, so a later ad
            // replaces the earlier view.
            builder.G1(new g5(ad -> {
                nativeAd = ad;
                // container must be a ViewGroup, or this cast throws ClassCastException.
                ViewGroup group = (ViewGroup) container;
                View view = LayoutInflater.from(context).inflate(layoutId, group, false);
                bind(view.findViewById(R.id.ad_view), ad);
                // The old views are cleared only after bind returns, so if bind throws, the
                // container keeps its previous content.
                group.removeAllViews();
                group.addView(view);
            }));
            builder.k2(new wj2(new c.g.b.a.a.c_2() {
                @Override
                public void c(int errorCode) {
                    // GONE rather than INVISIBLE, so the space the ad would take collapses.
                    container.setVisibility(View.GONE);
                }
            }));
            // If any step above throws RemoteException, adLoader is left null.
            adLoader = new d_2(context, builder.M3());
        } catch (RemoteException e) {
            d0.K2("Failed to build AdLoader.", e);
        }
    }

    /** Told of the ad's load; the home screen's holder of its native ad. */
    public interface AdCallback {
    }

    /** Shows the ad's headline, action, icon and rating (or advertiser) in the ad view. */
    public static void bind(UnifiedNativeAdView adView, j nativeAd) {
        // The asset views are found inside adView by fixed ids and registered before setNativeAd,
        // so every ad layout needs all five.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.d());
        ((Button) adView.getCallToActionView()).setText(nativeAd.c());
        // The icon comes from field c_4 after a cast to w4, so nativeAd must be a w4 at runtime. A
        // null icon hides the icon view.
        v2 icon = ((w4) nativeAd).c_4;
        if (icon != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.b);
        } else {
            adView.getIconView().setVisibility(View.GONE);
        }
        // Only one of stars and advertiser shows. When e() has a value, the stars carry it and the
        // advertiser is hidden; otherwise the advertiser text comes from a().
        if (nativeAd.e() != null) {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.e().floatValue());
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            adView.getStarRatingView().setVisibility(View.GONE);
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.a());
        }
        // Called last, after every asset view is registered and filled.
        adView.setNativeAd(nativeAd);
    }
}
