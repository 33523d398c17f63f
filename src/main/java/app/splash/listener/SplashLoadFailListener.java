/*
 * Overrides c of c_2 to set the held SplashActivity's loadedAdCount to 3, whatever int it
 * receives, then call proceedIfReady.
 */
package app.splash.listener;

import c.g.b.a.a.c_2;

import com.dallavan.photobook.activity.SplashActivity;

public class SplashLoadFailListener extends c_2 {
    public final SplashActivity splashActivity;

    public SplashLoadFailListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void c(int i) {
        splashActivity.loadedAdCount = 3;
        splashActivity.proceedIfReady();
    }
}
