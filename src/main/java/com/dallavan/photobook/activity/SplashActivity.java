/*
 * Splash screen that gets storage permission and waits for ads before opening MainActivity.
 * requestPermissions feeds its result to onPermissionResult. On grant, that method either relies
 * on the app-open ad or loads an interstitial, and starts a native-ad load. On denial, a blocking
 * dialog offers settings or exit. proceedIfReady is the gate reached from native-ad loads, the
 * app-open dismissal callback and onAdFinished. It needs canProceed, three loaded native ads and
 * no app-open ad on screen. Once these hold, it opens MainActivity, shows any ready interstitial
 * and finishes.
 */
package com.dallavan.photobook.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.RemoteException;

import androidx.appcompat.app.AlertDialog;

import base.util.AppUtils;

import app.rate.nativead.NativeAdManager;
import core.base.ads.BaseSplashActivity;
import app.splash.listener.SplashAdListener;
import app.splash.listener.SplashLoadFailListener;
import c.g.b.a.a.d_2;
import c.g.b.a.a.m;
import c.g.b.a.b.j.j;
import c.g.b.a.e.a.d0;
import c.g.b.a.e.a.db;
import c.g.b.a.e.a.ek2;
import c.g.b.a.e.a.en2;
import c.g.b.a.e.a.g5;
import c.g.b.a.e.a.kl2;
import c.g.b.a.e.a.pk2;
import c.g.b.a.e.a.wj2;
import c.g.b.a.e.a.wk2;
import c.g.b.a.e.a.zk2;
import c.l.a.c_2;
import c.l.a.e;

import com.dallavan.photobook.MyApplication;
import com.dallavan.photobook.util.AppOpenManager;
import com.photoframe.photocollage.photobook.R;

public class SplashActivity extends BaseSplashActivity {

    /**
     * Raised once per native ad in onNativeAdLoaded. proceedIfReady waits until it reaches 3.
     */
    public int loadedAdCount;
    public m interstitialAd;
    /**
     * The splash-may-end condition checked by proceedIfReady, set after permission is granted and
     * in onAdFinished.
     */
    public boolean canProceed = false;
    /**
     * Kept by onResume and onStop so that proceedIfReady shows the interstitial only while the
     * splash is visible.
     */
    public boolean isForeground = true;

    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    public void onStop() {
        isForeground = false;
        super.onStop();
    }

    public void onPermissionResult(Boolean granted) {
        if (granted) {
            // When the app-open ad is dismissed, the gate is retried after 300 ms instead of at
            // once.
            MyApplication.appOpenManager.onAdDismissed = () -> new Handler().postDelayed(this::proceedIfReady, 300L);
            if (MyApplication.appOpenManager.isAdAvailable()) {
                canProceed = true;
            } else {
                // No app-open ad is ready, so a separate ad object is created with the full-screen
                // ad id, requested and given SplashAdListener.
                interstitialAd = new m(this);
                interstitialAd.d(getString(R.string.admob_full_id));
                c.g.b.a.a.e adRequest = new c.g.b.a.a.e.a_2().a();
                interstitialAd.b(adRequest);
                interstitialAd.c(new SplashAdListener(this));
            }

            canProceed = true;

            // load the native ad that has to be ready before the main screen opens
            String adUnitId = getString(R.string.admob_native_id);
            j.h(this, "context cannot be null");
            pk2 clientFactory = zk2.j.b;
            db adapterCreator = new db();
            // The native loader is built for the native ad id. Each RemoteException while adding a
            // listener is logged and building goes on.
            kl2 adLoaderBuilder = (kl2) new wk2(clientFactory, this, adUnitId, adapterCreator).b(this, false);
            c.g.b.a.a.w.j.a_2 nativeAdListener = this::onNativeAdLoaded;
            try {
                adLoaderBuilder.G1(new g5(nativeAdListener));
            } catch (RemoteException e) {
                d0.Q2("Failed to add google native ad listener", e);
            }
            SplashLoadFailListener adListener = new SplashLoadFailListener(this);
            try {
                adLoaderBuilder.k2(new wj2(adListener));
            } catch (RemoteException e) {
                d0.Q2("Failed to set AdListener.", e);
            }
            d_2 adLoader;
            try {
                // If building throws, adLoader stays null and the branch below ends the method
                // without a request.
                adLoader = new d_2(this, adLoaderBuilder.M3());
            } catch (RemoteException e) {
                d0.K2("Failed to build AdLoader.", e);
                adLoader = null;
            }
            if (adLoader == null) {
                // no loader, so no load: handled as a failed load, which lets the splash go on
                adListener.c(0);
                return;
            }
            c.g.b.a.a.e nativeAdRequest = new c.g.b.a.a.e.a_2().a();
            en2 requestParcel = nativeAdRequest.a;
            try {
                // The request is sent through the loader's own context. A RemoteException here is
                // only logged, so no native ad arrives from it.
                adLoader.b.A5(ek2.a(adLoader.a, requestParcel), 3);
            } catch (RemoteException e) {
                d0.K2("Failed to load ads.", e);
            }
        } else {
            // Cancel closes the splash. The dialog cannot be dismissed any other way, so the user
            // must choose one of the two buttons.
            DialogInterface.OnClickListener buttonListener = (dialogInterface, i) -> finish();
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(core.base.ads.R.string.title_need_permissions);
            dialogBuilder.setMessage(core.base.ads.R.string.msg_need_permission);
            // Opens the app's settings with request code 100. Coming back lands in
            // onActivityResult.
            DialogInterface.OnClickListener settingsListener = (dialogInterface, i) -> AppUtils.openAppSettings(this, 100, dialogInterface, i);
            dialogBuilder.setPositiveButton(core.base.ads.R.string.goto_settings, settingsListener);
            dialogBuilder.setNegativeButton(android.R.string.cancel, buttonListener);
            dialogBuilder.setCancelable(false);
            dialogBuilder.create().show();
        }
    }

    public final void requestPermissions() {
        String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        // Each Boolean the composed stream emits goes to onPermissionResult.
        io.reactivex.Observable<Object> trigger = io.reactivex.Observable.just(e.c);
        c_2 transformer = new c_2(permissionSource, permissions);
        io.reactivex.functions.Consumer<Boolean> onNext = this::onPermissionResult;
        trigger.compose(transformer).subscribe(onNext);
    }

    public final void proceedIfReady() {
        // The gate may be reached several times. Calls made before all three conditions hold do
        // nothing and wait for a later callback.
        if (canProceed && loadedAdCount >= 3 && !AppOpenManager.isShowingAd) {
            startActivity(new Intent(this, MainActivity.class));

            // The base class's splash ad is shown before finishing when its a() check passes.
            m splashAd = this.splashInterstitial;
            if (splashAd != null && splashAd.a()) {
                this.splashInterstitial.f();
            }
            finish();
            // show the interstitial only while the app is in the foreground
            if (isForeground) {
                if (interstitialAd != null && interstitialAd.a()) {
                    interstitialAd.f();
                }
            }

            // cancel callback
            MyApplication.appOpenManager.onAdDismissed = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result, including from settings, asks for the permissions again, so a
        // grant given there takes effect.
        requestPermissions();
    }

    @Override
    public void onAdFinished() {
        // Marks the splash done and then checks the other conditions right away.
        canProceed = true;
        proceedIfReady();
    }

    /**
     * Keeps the loaded native ad; starts the main activity if all requirements are met
     * @param nativeAd the loaded native ad
     */
    public void onNativeAdLoaded(c.g.b.a.a.w.j nativeAd) {
        // Stored in the shared list that MainActivity.onDestroy destroys and clears.
        NativeAdManager.getInstance().nativeAds.add(nativeAd);
        // The third loaded ad brings the count to 3, which meets the gate's ad condition.
        loadedAdCount++;

        proceedIfReady();
    }
}
