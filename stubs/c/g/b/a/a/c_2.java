// Stand-in for Google Mobile Ads' AdListener (R8 name c.g.b.a.a.c): the callbacks of an ad load.
package c.g.b.a.a;

public abstract class c_2 {
    /** onAdFailedToLoad(int errorCode). */
    public void c(int errorCode) {
    }

    /** onAdFailedToLoad(LoadAdError). */
    public void d(n error) {
    }

    /** onAdLoaded(); never called here, as no ad loads. */
    public void g() {
    }
}
