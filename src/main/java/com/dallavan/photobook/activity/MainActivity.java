/*
 * Hosts the app's fragments in one container and handles Back, exit ads and rating prompts.
 * onCreate builds the exit dialog, loads the shared full-screen ad once, shows the home fragment
 * and counts launches. onBackPressed chooses an action from whichever fragment fills the
 * container. On the home fragment it decides between a rating dialog and the exit ad, then may
 * queue the full-screen ad. onDestroy releases the native ads that SplashActivity stored in
 * NativeAdManager, so they live only as long as this activity. replaceFragment is the single path
 * for screen changes and always adds to the back stack.
 */
package com.dallavan.photobook.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import androidx.appcompat.app.AppCompatActivity;
import base.util.AppUtils;

import app.rate.nativead.AdManager;
import app.rate.nativead.DismissCallback;
import app.rate.nativead.ExitAdDialog;
import app.rate.nativead.NativeAdManager;
import app.rate.nativead.RateManager;
import app.rate.nativead.TwoStarsClickListener;
import app.collage.fragment.CollageFragment;
import app.collage.fragment.FrameTabsFragment;
import app.collage.fragment.HomeFragment;
import app.collage.fragment.ImageSelectFragment;
import app.collage.fragment.NoOpAnimatorListener;
import app.collage.fragment.NoOpAnimatorListenerAlt;
import app.frame.model.PictureInfo;
import app.common.AdTiming;
import app.common.AnalyticsLogger;
import c.g.b.a.a.w.j;
import c.g.b.a.e.a.d0;
import c.g.b.a.e.a.w4;

import com.photoframe.photocollage.photobook.R;

import java.io.File;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Built once in onCreate. onBackPressed reads its rateFirst flag and activity, and calls
     * show() to decide whether the full-screen ad follows.
     */
    public ExitAdDialog exitAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // finish is passed as the builder's callback. The flags set after it turn off rating
        // inside the exit dialog and let Back dismiss it.
        ExitAdDialog.Builder builder = new ExitAdDialog.Builder(this, getString(R.string.admob_native_id), this::finish);
        builder.exitAfterRate = false;
        builder.showRate = false;
        builder.hideRate = false;
        builder.dismissOnBack = true;
        exitAd = new ExitAdDialog(builder);

        // set up full screen ad
        String fullAdId = getString(R.string.admob_full_id);
        // The lock and null check allow only one AdManager to be created and loaded across callers
        // that lock on AppUtils.class. It is reused until onDestroy clears it.
        synchronized (AppUtils.class) {
            if (AppUtils.fullAd == null) {
                (AppUtils.fullAd = new AdManager(this, fullAdId)).load();
            }
        }

        // The home fragment is put in without a back-stack entry, so it is the bottom screen that
        // Back falls through to.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_container, new HomeFragment());
        transaction.commit();

        // check open app
        int timesUsed = getSharedPreferences("share_preferences", MODE_PRIVATE).getInt("use_app_cnt", 0) + 1;
        // The launch counter starts at 0 when no value is stored, so the first launch writes 1 and
        // the fifth writes 5.
        getSharedPreferences("share_preferences", MODE_PRIVATE).edit().putInt("use_app_cnt", timesUsed).apply();

        Bundle bundle = new Bundle();
        bundle.putInt("use_app_cnt", timesUsed);
        // The same count is sent with the app_use event.
        AnalyticsLogger.instance.firebase.a.e(null, "app_use", bundle, false, true, null);

        // log event on screen show
        AnalyticsLogger.logEvent("on_screen_main");
    }

    @Override
    public void onDestroy() {
        // Clearing the shared reference makes the next onCreate build and load a new AdManager.
        if (AppUtils.fullAd != null) {
            AppUtils.fullAd = null;
        }
        // release the native ads loaded so far
        NativeAdManager nativeAdManager = NativeAdManager.getInstance();
        // Each stored native ad is destroyed. A RemoteException goes to d0.K2 and the loop moves
        // on to the next ad.
        for (j nativeAd : nativeAdManager.nativeAds) {
            w4 loadedAd = (w4) nativeAd;
            try {
                loadedAd.a.destroy();
            } catch (RemoteException e) {
                d0.K2("", e);
            }
        }
        // The list is emptied only after every ad has been destroyed, so a later splash starts
        // from zero.
        nativeAdManager.nativeAds.clear();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back depends on the fragment currently in main_container. Only unknown fragments reach
        // the default behaviour at the end.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
        if (fragment instanceof ImageSelectFragment) {
            ImageSelectFragment imageSelectFragment = (ImageSelectFragment) fragment;
            // The folder list is hidden, so the user is in image picking: the selection is
            // discarded and the fragment is popped.
            if (imageSelectFragment.folderList.getVisibility() == View.GONE) {
                if (!imageSelectFragment.selectedImages.isEmpty()) {
                    List<PictureInfo> selectedPictures = imageSelectFragment.selectedImages;
                    // removeAll with the list itself empties it, so the next pick starts with
                    // nothing selected.
                    selectedPictures.removeAll(selectedPictures);
                }
                imageSelectFragment.folderList.animate().setDuration(100L).alpha(1.0F)
                        .setListener(new NoOpAnimatorListener(imageSelectFragment));
                imageSelectFragment.getParentFragmentManager().popBackStack();
            } else {
                // The folder list is open, so Back only closes it and resets the toggle button's
                // rotation, staying on this fragment.
                imageSelectFragment.folderList.setVisibility(View.GONE);
                imageSelectFragment.showButton.setRotation(0.0F);
                imageSelectFragment.folderList.animate().setDuration(100L).alpha(0.0F)
                        .setListener(new NoOpAnimatorListenerAlt(imageSelectFragment));
            }
        } else if (fragment instanceof CollageFragment) {
            ((CollageFragment) fragment).goBack();
        } else if (fragment instanceof FrameTabsFragment) {
            // The editor tabs return to a new home fragment rather than popping the back stack.
            showHomeFragment();
        } else if (fragment instanceof HomeFragment) {
            boolean showFullAd;
            boolean askRate = true;
            if (!exitAd.rateFirst) {
                Context context = exitAd.activity;
                int timesShown = context.getSharedPreferences("android_rate_pref_file", 0).getInt("time_show_rate_dialog", 0);
                // The count is read before it is stored +1. Stored values 0, 2 and 3 skip the
                // prompt, while 1, 4 and 8 ask, so exits 2, 5 and 9 see it.
                context.getSharedPreferences("android_rate_pref_file", 0).edit()
                        .putInt("time_show_rate_dialog", timesShown + 1).apply();
                // ask for a rating on the second exit and then on every fourth one
                askRate = timesShown != 0 && (timesShown == 1 || timesShown % 4 == 0);
            }
            if (askRate) {
                AppCompatActivity activity = exitAd.activity;
                Context context = activity;
                RateManager rateManager = RateManager.instance;
                // In debug mode the dialog is always allowed. Otherwise the user must not have
                // opted out (default true), launches must reach launchTimes, and both isOverDate
                // checks on the install date and remind interval must pass.
                boolean canRate = rateManager.debug
                        || (rateManager.context.getSharedPreferences("android_rate_pref_file", 0)
                        .getBoolean("android_rate_is_agree_show_dialog", true)
                        && rateManager.context.getSharedPreferences("android_rate_pref_file", 0)
                        .getInt("android_rate_launch_times", 0) >= rateManager.launchTimes
                        && RateManager.isOverDate(rateManager.context.getSharedPreferences("android_rate_pref_file", 0)
                        .getLong("android_rate_install_date", 0L), rateManager.installDays)
                        && RateManager.isOverDate(rateManager.context.getSharedPreferences("android_rate_pref_file", 0)
                        .getLong("android_rate_remind_interval", 0L), rateManager.remindInterval));
                if (canRate) {
                    // The dialog is not built for a finishing activity, though showFullAd is still
                    // chosen below.
                    if (!activity.isFinishing()) {
                        DismissCallback listener = rateManager.listener;
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        View view = View.inflate(context, rateManager.layoutId, null);
                        dialogBuilder.setView(view);
                        ((TextView) view.findViewById(core.base.ads.R.id.dialog_rating_message))
                                .setText(context.getString(core.base.ads.R.string.lib_rate_dialog_message_1) + " "
                                        + context.getString(core.base.ads.R.string.lib_rate_dialog_message_2) + " "
                                        + context.getString(core.base.ads.R.string.lib_rate_dialog_message_3));
                        // The dialog exists before the listeners are set, so every handler can
                        // receive it and dismiss it.
                        Dialog dialog = dialogBuilder.create();
                        ImageView appIcon = (ImageView) view.findViewById(core.base.ads.R.id.ic_rate_app);
                        ImageView star1 = (ImageView) view.findViewById(core.base.ads.R.id.star_1);
                        ImageView star2 = (ImageView) view.findViewById(core.base.ads.R.id.star_2);
                        ImageView star3 = (ImageView) view.findViewById(core.base.ads.R.id.star_3);
                        ImageView star4 = (ImageView) view.findViewById(core.base.ads.R.id.star_4);
                        ImageView star5 = (ImageView) view.findViewById(core.base.ads.R.id.star_5);
                        // Each star handler gets the star views up to its own position, and stars
                        // 4 and 5 also get the app icon, so choosing star n can work on stars 1 to
                        // n.
                        star1.setOnClickListener(v -> AppUtils.rateOneStar(star1, dialog, context, listener, v));
                        star2.setOnClickListener(new TwoStarsClickListener(star1, star2, dialog, context, listener));
                        star3.setOnClickListener(v -> AppUtils.rateThreeStars(star1, star2, star3, dialog, context, listener, v));
                        star4.setOnClickListener(v -> AppUtils.rateFourStars(star1, star2, star3, star4, appIcon, dialog, context,
                                listener, v));
                        star5.setOnClickListener(v -> AppUtils.rateFiveStars(star1, star2, star3, star4, star5, appIcon, dialog,
                                context, listener, v));
                        view.findViewById(core.base.ads.R.id.btn_rate)
                                .setOnClickListener(v -> AppUtils.rateApp(dialog, context, listener, v));
                        view.findViewById(core.base.ads.R.id.btn_no)
                                .setOnClickListener(v -> AppUtils.declineRating(context, dialog, listener, v));
                        view.findViewById(core.base.ads.R.id.btn_remind_later)
                                .setOnClickListener(v -> AppUtils.remindLater(context, dialog, listener, v));
                        // Shown only after all seven handlers are attached.
                        dialog.show();
                    }
                }
                // after a rating prompt the full screen ad follows only when rating is not forced first
                if (canRate) {
                    // When a rating was possible, exitAd.show() is not called at all.
                    showFullAd = !exitAd.rateFirst;
                } else {
                    // The rating gate failed, so the exit dialog's own show() result decides the
                    // ad.
                    showFullAd = exitAd.show();
                }
            } else {
                showFullAd = exitAd.show();
            }
            // The full-screen ad is prepared with a delay read from AdTiming for this app context.
            if (showFullAd) {
                AppUtils.prepare(AdTiming.getAdDelay(getApplicationContext()));
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The same slide animations serve the enter, exit and pop directions. The class's simple name
     * tags the back-stack entry.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_right_exit, R.anim.slide_right_enter, R.anim.slide_right_exit);
        transaction.replace(R.id.main_container, fragment);
        transaction.addToBackStack(fragment.getClass().getSimpleName());
        transaction.commit();
    }

    public void showHomeFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);

        // With no fragment in the container, or when isAdded() is false, nothing is replaced.
        if (fragment != null && fragment.isAdded()) {
            replaceFragment(new HomeFragment());
        }
    }

    public void showEditorFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);

        // Same guard as showHomeFragment. The editor tabs are created with false passed to
        // newInstance.
        if (fragment != null && fragment.isAdded()) {
            replaceFragment(FrameTabsFragment.newInstance(false));
        }
    }

    public static String getStoragePath(Context context) {
        File root;
        // Above Android Q, the app-specific external files directory is used. On Q and older, the
        // shared external storage root is used.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            root = context.getExternalFilesDir(null);
        } else {
            root = Environment.getExternalStorageDirectory();
        }
        return root.getAbsolutePath();
    }
}
