/*
 * The constructor builds the dialog from the Builder's options and starts loading the native ad
 * straight away, so the ad can arrive before show is called. Rate opens the store page through
 * AppUtils.rateApp and, with exitAfterRate, also runs onExit. Exit dismisses the dialog and then
 * runs onExit, while Cancel only dismisses.
 */
package app.rate.nativead;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import base.util.AppUtils;

import com.photoframe.photocollage.photobook.R;

/**
 * The dialog shown when the user leaves the home screen: a native ad, Rate, Cancel and Exit.
 * Exit (and Rate, with exitAfterRate) runs the builder's exit action.
 */
public class ExitAdDialog {
    public AppCompatActivity activity;
    /** Ask for a rating on every exit, before this dialog. */
    public boolean rateFirst;
    public final Dialog dialog;
    public final NativeAdLoader adLoader;

    /**
     * The constructor reads these options once; changing them after the dialog is built has no
     * effect.
     */
    public static class Builder {
        public final AppCompatActivity activity;
        public final String nativeAdUnitId;
        public final Runnable onExit;
        public boolean exitAfterRate;
        public boolean showRate;
        public boolean hideRate;
        public boolean dismissOnBack;

        public Builder(AppCompatActivity activity, String nativeAdUnitId, Runnable onExit) {
            this.activity = activity;
            this.nativeAdUnitId = nativeAdUnitId;
            this.onExit = onExit;
        }
    }

    public ExitAdDialog(Builder builder) {
        activity = builder.activity;
        rateFirst = builder.showRate;
        View view = View.inflate(activity, R.layout.shell_exit_dialog, null);
        // dismissOnBack decides whether the back key can close the dialog.
        dialog = new AlertDialog.Builder(activity).setView(view).setCancelable(builder.dismissOnBack).create();
        View rate = view.findViewById(R.id.shell_exit_rate);
        rate.setVisibility(builder.hideRate ? View.GONE : View.VISIBLE);
        rate.setOnClickListener(v -> {
            // rateApp dismisses the dialog and turns the rating prompt off, so onExit runs after
            // the dialog is gone.
            AppUtils.rateApp(dialog, activity, null, v);
            if (builder.exitAfterRate) {
                builder.onExit.run();
            }
        });
        view.findViewById(R.id.shell_exit_cancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.shell_exit_ok).setOnClickListener(v -> {
            // The dialog is dismissed first, so it is closed before onExit runs.
            dialog.dismiss();
            builder.onExit.run();
        });
        // No AdCallback is passed; if loading fails, NativeAdLoader hides the ad container.
        adLoader = new NativeAdLoader(activity, view.findViewById(R.id.shell_exit_ad), builder.nativeAdUnitId,
                R.layout.layout_ad_native, null);
        adLoader.adLoader.b(new c.g.b.a.a.e.a_2().a());
    }

    /**
     * Shows the dialog; true when it has no native ad, so a full-screen ad should follow.
     */
    public boolean show() {
        dialog.show();
        // nativeAd is set only in the load callback, so a show before the ad arrives returns true.
        return adLoader.nativeAd == null;
    }
}
