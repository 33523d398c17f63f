// Stand-in for Realm's RealmProxyMediator (RealmConfiguration.j): puts objects into the store.
package io.realm.internal;

import java.util.List;
import java.util.Map;

import d.c.p;
import d.c.w;

public class RealmProxyMediator {
    /** insert(realm, object, cache): adds the object as a row; cache maps it to its row key. */
    public void h(p realm, w object, Map<w, Long> cache) {
        List<w> rows = realm.f.rows;
        cache.put(object, (long) rows.size());
        rows.add(object);
    }
}
