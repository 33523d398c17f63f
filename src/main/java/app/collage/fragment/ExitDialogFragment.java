/*
 * Lays out the exit dialog and decides where the app goes when the user confirms leaving.
 * onViewCreated binds one ad, picked at random from NativeAdManager's list, into the ad layout.
 * onResume widens the dialog window each time it resumes. The exit button dismisses the dialog,
 * asks MainActivity for the home or editor screen depending on the host's frameType, and logs an
 * event named from the host's pageTag.
 */
package app.collage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import app.common.AnalyticsLogger;
import app.rate.nativead.NativeAdManager;

import c.g.b.a.a.w.j;
import c.g.b.a.e.a.v2;
import c.g.b.a.e.a.w4;

import com.dallavan.photobook.activity.MainActivity;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.photoframe.photocollage.photobook.R;

/**
 * Exit confirmation dialog. It shows a native ad when NativeAdManager holds one and a fallback image
 * otherwise.
 */
public class ExitDialogFragment extends androidx.fragment.app.DialogFragment implements View.OnClickListener {

    /**
     * Must be a CollageFragment whose context is a MainActivity, because the exit branch casts
     * both. When it is null, the exit button does nothing, not even dismiss.
     */
    public ExitDialogHost host;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.exit_dialog, container, false);
    }

    /**
     * The window attributes are set on every resume, so the dialog spans the screen width with its
     * height fitted to its content.
     */
    @Override
    public void onResume() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(lp);

        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.dialog_cancel).setOnClickListener(this);
        view.findViewById(R.id.dialog_exit).setOnClickListener(this);
        int count = NativeAdManager.getInstance().nativeAds.size();
        if (count > 0) {
            UnifiedNativeAdView nativeFacebookAd = view.findViewById(R.id.ad_view);
            // The random value is scaled by count - 1 and truncated. With 3 ads the product lies
            // in [0, 2) and the cast gives 0 or 1; with 1 ad it is always 0.
            j nativeAd = NativeAdManager.getInstance().getAd((int) (Math.random() * (count - 1)));
            // The media view is registered with the ad view before the ad is attached, and its
            // images are center-cropped to fill it.
            MediaView nativeAdMedia = nativeFacebookAd.findViewById(R.id.ad_media);
            nativeFacebookAd.setMediaView(nativeAdMedia);
            nativeAdMedia.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

            // Set the Text.
            nativeFacebookAd.setHeadlineView(nativeFacebookAd.findViewById(R.id.ad_headline));
            // The headline view gets the text of d() and the call-to-action button the text of
            // c(). The casts below require those layout views to be a TextView and a Button.
            nativeFacebookAd.setCallToActionView(nativeFacebookAd.findViewById(R.id.ad_call_to_action));
            nativeFacebookAd.setIconView(nativeFacebookAd.findViewById(R.id.ad_icon));
            nativeFacebookAd.setStarRatingView(nativeFacebookAd.findViewById(R.id.ad_stars));
            nativeFacebookAd.setAdvertiserView(nativeFacebookAd.findViewById(R.id.ad_advertiser));
            ((TextView) nativeFacebookAd.getHeadlineView()).setText(nativeAd.d());
            ((Button) nativeFacebookAd.getCallToActionView()).setText(nativeAd.c());

            // Display the ad icon.
            v2 adIcon = ((w4) nativeAd).c_4;
            // GONE collapses the icon view, so it takes no space when there is no icon.
            if (adIcon == null) {
                nativeFacebookAd.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) nativeFacebookAd.getIconView()).setImageDrawable(
                        adIcon.b);
                nativeFacebookAd.getIconView().setVisibility(View.VISIBLE);
            }

            // Show the rating if it has one.
            if (nativeAd.e() != null) {
                ((RatingBar) nativeFacebookAd.getStarRatingView())
                        .setRating(nativeAd.e().floatValue());
                // When a rating is shown, the advertiser view is left as the layout defines it.
                nativeFacebookAd.getStarRatingView().setVisibility(View.VISIBLE);
            } else {
                nativeFacebookAd.getStarRatingView().setVisibility(View.GONE);

                // If there is no star rating, show the advertiser instead.
                if (nativeAd.a() == null) {
                    // INVISIBLE, not GONE, so the advertiser line keeps its space in the layout.
                    nativeFacebookAd.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) nativeFacebookAd.getAdvertiserView()).setText(nativeAd.a());
                    nativeFacebookAd.getAdvertiserView().setVisibility(View.VISIBLE);
                }
            }

            // Associate the native ad with the view.
            nativeFacebookAd.setNativeAd(nativeAd);
            // Once the ad is bound, the fallback image is hidden; the else branch does the
            // reverse.
            view.findViewById(R.id.image_bg).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.ad_view).setVisibility(View.GONE);
            view.findViewById(R.id.image_bg).setVisibility(View.VISIBLE);
        }
        // DialogFragment.getDialog() is null when the fragment is not shown as a dialog, so the
        // title bar is removed only when a dialog exists.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel only dismisses; no navigation or logging happens.
            case R.id.dialog_cancel:
                dismiss();
                break;
            case R.id.dialog_exit:
                if (host != null) {
                    dismiss();
                    // frameType 3 sends the user home, and any other value returns to the editor
                    // screen. Dismiss runs first, so the dialog is gone before the activity swaps
                    // fragments.
                    if (((CollageFragment) host).frameType == 3) {
                        ((MainActivity) ((CollageFragment) host).getContext()).showHomeFragment();
                    } else {
                        ((MainActivity) ((CollageFragment) host).getContext()).showEditorFragment();
                    }
                    // The event name is "on_back_" followed by the host's pageTag, so a pageTag of
                    // x logs "on_back_x".
                    AnalyticsLogger.logEvent("on_back_" + ((CollageFragment) host).pageTag);
                }
                break;
        }
    }

    /**
     * Empty marker type. The dialog uses its host only through casts to CollageFragment.
     */
    public interface ExitDialogHost {

    }
}
