// Stand-in for Realm's Sort (R8 name d.c.d0).
package d.c;

public enum d0 {
    ASCENDING,
    DESCENDING
}
