// Stand-in for Google Mobile Ads' AdError (R8 name c.g.b.a.a.a): the code of a failed ad.
package c.g.b.a.a;

public class a_2 {
    /**
     * Only the code is kept here, while the SDK's AdError also carries a message and a domain.
     */
    public final int code;

    public a_2(int code) {
        this.code = code;
    }
}
