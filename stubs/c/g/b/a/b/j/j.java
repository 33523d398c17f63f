// Stand-in for Google Play services' Preconditions (R8 name c.g.b.a.b.j.j).
package c.g.b.a.b.j;

public class j {
    /** checkNotNull(reference, message). */
    public static <T> T h(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
