// Stand-in for Google Mobile Ads' AdLoader (R8 name c.g.b.a.a.d): loads native ads through the
// internal loader b, which answers "no fill".
package c.g.b.a.a;

import android.content.Context;
import android.os.RemoteException;

import c.g.b.a.e.a.AdLoaderCore;
import c.g.b.a.e.a.d0;
import c.g.b.a.e.a.ek2;

public class d_2 {
    public final Context a;
    public final AdLoaderCore b;

    public d_2(Context context, AdLoaderCore loader) {
        this.a = context;
        this.b = loader;
    }

    /** loadAd(AdRequest): one ad. */
    public void b(e request) {
        try {
            b.A5(ek2.a(a, request.a), 1);
        } catch (RemoteException ex) {
            d0.K2("Failed to load ad.", ex);
        }
    }
}
