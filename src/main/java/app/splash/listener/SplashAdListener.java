/*
 * Extends c_2 and overrides both d and g to do the same thing: set canProceed to true on the held
 * SplashActivity, then call its proceedIfReady.
 */
package app.splash.listener;

import c.g.b.a.a.c_2;
import c.g.b.a.a.n;

import com.dallavan.photobook.activity.SplashActivity;

public class SplashAdListener extends c_2 {
    public final SplashActivity splashActivity;

    public SplashAdListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void d(n ad) {
        splashActivity.canProceed = true;
        splashActivity.proceedIfReady();
    }

    @Override
    public void g() {
        splashActivity.canProceed = true;
        splashActivity.proceedIfReady();
    }
}
