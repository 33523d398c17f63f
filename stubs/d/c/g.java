// Stand-in for Realm's ImmutableRealmObjectSchema (R8 name d.c.g): the schema a query reads.
package d.c;

import io.realm.internal.Table;

public class g extends z {
    public g(p realm, Table table) {
        super(realm, table);
    }
}
