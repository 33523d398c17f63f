// Stand-in for Google Mobile Ads' internal loader that an AdLoader calls (its R8 name is not in the
// code): offline each load ends in "no fill" to the builder's AdListener.
package c.g.b.a.e.a;

import android.os.RemoteException;

public class AdLoaderCore {
    public final wj2 adListener;

    public AdLoaderCore(wj2 adListener) {
        this.adListener = adListener;
    }

    /** loadAds(request, count): one answer for the whole request, as the real loader gives. */
    public void A5(ek2 request, int count) throws RemoteException {
        wj2.noFill(() -> adListener.a);
    }
}
