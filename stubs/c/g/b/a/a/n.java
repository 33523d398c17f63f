// Stand-in for Google Mobile Ads' LoadAdError (R8 name c.g.b.a.a.n): why an ad load failed.
package c.g.b.a.a;

public class n extends a_2 {
    public n(int code) {
        super(code);
    }
}
