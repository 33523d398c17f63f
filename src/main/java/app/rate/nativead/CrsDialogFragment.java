/*
 * Builds the dialog's view from the shared NativeAdManager list. With no ads, the empty message is
 * shown. Otherwise the first ad is inflated with layout_ad_native and filled by
 * NativeAdLoader.bind. The close button only dismisses.
 */
package app.rate.nativead;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.photoframe.photocollage.photobook.R;

/**
 * The home screen's ads button: one of the native ads loaded at the splash, in a dialog.
 */
public class CrsDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shell_crs_dialog, container, false);
        NativeAdManager adManager = NativeAdManager.getInstance();
        // On an empty list getAd(0) would throw IndexOutOfBoundsException, so the check guards it.
        if (adManager.nativeAds.isEmpty()) {
            view.findViewById(R.id.shell_crs_empty).setVisibility(View.VISIBLE);
        } else {
            ViewGroup adContainer = view.findViewById(R.id.shell_crs_ad);
            // Inflated with adContainer as parent but not attached, so it gets the container's
            // layout params and the addView below attaches it only once.
            View adView = inflater.inflate(R.layout.layout_ad_native, adContainer, false);
            NativeAdLoader.bind((UnifiedNativeAdView) adView.findViewById(R.id.ad_view), adManager.getAd(0));
            adContainer.addView(adView);
        }
        view.findViewById(R.id.shell_crs_close).setOnClickListener(v -> dismiss());
        return view;
    }
}
