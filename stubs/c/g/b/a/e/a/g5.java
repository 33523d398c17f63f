// Stand-in for a Google Mobile Ads internal (R8 name c.g.b.a.e.a.g5): the wrapper that carries the
// native ad loaded-listener to the builder. Offline no native ad loads, so the listener goes unused.
package c.g.b.a.e.a;

import c.g.b.a.a.w.j;

public class g5 {
    public g5(j.a_2 listener) {
    }
}
