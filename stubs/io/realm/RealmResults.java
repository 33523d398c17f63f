// Stand-in for Realm's RealmResults: the rows a query found.
package io.realm;

import java.util.ArrayList;
import java.util.List;

import d.c.p;
import d.c.w;

public class RealmResults<E extends w> extends ArrayList<E> {
    private final p realm;

    public RealmResults(p realm, List<E> rows) {
        // This is a fixed copy, unlike Realm's live results, which update with later changes.
        super(rows);
        this.realm = realm;
    }

    /** Deletes these rows from the store; it must be inside a transaction. */
    public void deleteAllFromRealm() {
        if (!realm.f()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        realm.f.rows.removeAll(this);
    }
}
