// Stand-in for c.g.b.a.e.a.d0: Google Mobile Ads' internal log (K2 error, Q2 warning).
package c.g.b.a.e.a;

import android.util.Log;

public class d0 {
    public static void K2(String message, Throwable t) {
        Log.e("Ads", message, t);
    }

    public static void Q2(String message, Throwable t) {
        Log.w("Ads", message, t);
    }
}
