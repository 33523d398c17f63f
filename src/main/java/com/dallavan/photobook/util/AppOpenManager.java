package com.dallavan.photobook.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.common.AppOpenCallback;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.photoframe.photocollage.photobook.R;

/**
 * The app-open ad: shown when the app comes to the foreground with one loaded, loaded otherwise.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    public static boolean isShowingAd = false;

    public AppOpenAd appOpenAd;
    /** Told when a shown app-open ad is closed. */
    public AdDismissListener onAdDismissed;
    public final Application application;
    public int startedActivities;

    public interface AdDismissListener {
        void onAdDismissed();
    }

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public void fetchAd() {
        AppOpenAd.load(application, application.getString(R.string.shell_app_open_id), new c.g.b.a.a.e.a_2().a(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }
                });
    }

    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0) {
            if (!isAdAvailable()) {
                fetchAd();
            } else if (!isShowingAd) {
                appOpenAd.show(activity, new AppOpenCallback(this));
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
