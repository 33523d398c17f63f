// Stand-in for a Google Mobile Ads internal (R8 name c.g.b.a.e.a.wk2): makes the AdLoader builder
// for an ad unit. Offline there is no remote SDK, so the client factory and adapter creator go unused.
package c.g.b.a.e.a;

import android.content.Context;

public class wk2 {
    public wk2(pk2 clientFactory, Context context, String adUnitId, db adapterCreator) {
    }

    public kl2 b(Context context, boolean remote) {
        return new kl2();
    }
}
