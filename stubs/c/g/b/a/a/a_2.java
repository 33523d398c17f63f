// Stand-in for Google Mobile Ads' AdError (R8 name c.g.b.a.a.a): the code and message of a failed ad.
package c.g.b.a.a;

public class a_2 {
    public final int code;
    public final String message;

    public a_2(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
