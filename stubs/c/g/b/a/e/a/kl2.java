// Stand-in for Google Mobile Ads' internal AdLoader builder (R8 name c.g.b.a.e.a.kl2).
package c.g.b.a.e.a;

import android.os.RemoteException;

public class kl2 {
    public wj2 adListener;

    /** forUnifiedNativeAd(listener): offline no native ad is ever handed to it. */
    public void G1(g5 listener) throws RemoteException {
    }

    /** withAdListener(listener). */
    public void k2(wj2 listener) throws RemoteException {
        adListener = listener;
    }

    /** build(). */
    public AdLoaderCore M3() throws RemoteException {
        return new AdLoaderCore(adListener);
    }
}
