// Stand-in for Realm's RealmModel (R8 name d.c.w): what the store keeps.
package d.c;

public interface w {
}
