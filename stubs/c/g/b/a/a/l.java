// Stand-in for Google Mobile Ads' FullScreenContentCallback (R8 name c.g.b.a.a.l).
package c.g.b.a.a;

public abstract class l {
    /** onAdDismissedFullScreenContent(). */
    public void a() {
    }

    /** onAdFailedToShowFullScreenContent(AdError). */
    public void b(a_2 adError) {
    }

    /** onAdShowedFullScreenContent(). */
    public void c() {
    }
}
