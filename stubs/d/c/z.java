// Stand-in for Realm's RealmObjectSchema (R8 name d.c.z): a = the realm whose schema it is, c = the
// class's table.
package d.c;

import io.realm.internal.Table;

public abstract class z {
    public final p a;
    public final Table c;

    protected z(p realm, Table table) {
        this.a = realm;
        this.c = table;
    }
}
