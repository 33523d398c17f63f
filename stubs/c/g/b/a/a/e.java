// Stand-in for Google Mobile Ads' AdRequest (R8 name c.g.b.a.a.e) and its Builder (e.a_2).
package c.g.b.a.a;

import c.g.b.a.e.a.en2;

public class e {
    /** The request as the SDK's internals carry it. */
    public final en2 a;

    public e(en2 request) {
        this.a = request;
    }

    public static class a_2 {
        /** build(). */
        public e a() {
            return new e(new en2());
        }
    }
}
