// Stand-in for the Realm plugin's generated PhotoDataRealmProxyInterface (R8 name d.c.g0): the
// field getters of PhotoData.
package d.c;

public interface g0 {
    /** pageIndex */
    int a();

    /** path */
    String b();

    /** title */
    String c();

    /** timestamp */
    long d();

    /** selected */
    boolean f();

    /** scale */
    float g();

    /** orientation */
    int h();
}
