// Stand-in for a Google Mobile Ads internal (R8 name c.g.b.a.e.a.ek2): an AdRequest as handed to
// the loader, with the context it was made in.
package c.g.b.a.e.a;

import android.content.Context;

public class ek2 {
    public final Context context;
    public final en2 request;

    public ek2(Context context, en2 request) {
        this.context = context;
        this.request = request;
    }

    public static ek2 a(Context context, en2 request) {
        return new ek2(context, request);
    }
}
