// Stand-in for a Google Mobile Ads internal (R8 name c.g.b.a.e.a.ek2): an AdRequest as handed to
// the loader (offline the loader reads nothing from it).
package c.g.b.a.e.a;

import android.content.Context;

public class ek2 {
    public static ek2 a(Context context, en2 request) {
        return new ek2();
    }
}
