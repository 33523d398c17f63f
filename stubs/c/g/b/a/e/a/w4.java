// Stand-in for Google Mobile Ads' internal UnifiedNativeAd implementation (R8 name
// c.g.b.a.e.a.w4): a = the remote ad, c_4 = its icon. Offline no native ad is ever made.
package c.g.b.a.e.a;

import android.os.RemoteException;

import c.g.b.a.a.w.j;

public abstract class w4 extends j {
    public Delegate a;
    public v2 c_4;

    public interface Delegate {
        void destroy() throws RemoteException;
    }
}
