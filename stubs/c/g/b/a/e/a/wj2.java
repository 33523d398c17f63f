// Stand-in for a Google Mobile Ads internal (R8 name c.g.b.a.e.a.wj2): the wrapper that carries an
// AdListener to the loader, and the "no fill" answer that every load gets offline.
package c.g.b.a.e.a;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

import c.g.b.a.a.c_2;
import c.g.b.a.a.n;

public class wj2 {
    public static final int ERROR_CODE_NO_FILL = 3;

    public final c_2 a;

    public wj2(c_2 adListener) {
        this.a = adListener;
    }

    /** Tells, on the main looper, the listener that listener gives by then (if any) that no ad came. */
    public static void noFill(Supplier<c_2> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            c_2 adListener = listener.get();
            if (adListener != null) {
                adListener.c(ERROR_CODE_NO_FILL);
                adListener.d(new n(ERROR_CODE_NO_FILL));
            }
        });
    }
}
