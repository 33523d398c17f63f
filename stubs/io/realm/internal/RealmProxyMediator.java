// Stand-in for Realm's RealmProxyMediator (RealmConfiguration.j): puts objects into the store.
package io.realm.internal;

import java.util.Map;

import d.c.p;
import d.c.w;

public class RealmProxyMediator {
    /** insert(realm, object, cache): adds the object as a row (the cache of inserted rows goes unused). */
    public void h(p realm, w object, Map<w, Long> cache) {
        realm.f.rows.add(object);
    }
}
