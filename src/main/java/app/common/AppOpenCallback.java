/*
 * Overrides three callbacks of l to keep AppOpenManager's static isShowingAd flag current: c sets
 * it, a clears it after dropping the manager's ad, then refetches and notifies the dismiss
 * listener, and b does nothing.
 */
package app.common;

import c.g.b.a.a.a_2;
import c.g.b.a.a.l;

import com.dallavan.photobook.util.AppOpenManager;

public class AppOpenCallback extends l {
    public final AppOpenManager manager;

    public AppOpenCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public void c() {
        AppOpenManager.isShowingAd = true;
    }

    @Override
    public void a() {
        // drop the shown ad and load the next one
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        manager.fetchAd();
        AppOpenManager.AdDismissListener listener = manager.onAdDismissed;
        // The dismiss listener is optional, and nobody is notified when it is null.
        if (listener != null) {
            listener.onAdDismissed();
        }
    }

    @Override
    public void b(a_2 adError) {

    }
}
