// Stand-in for Realm's RealmObjectProxy, the interface of the plugin's generated proxies. This
// store makes no proxies, so no object is one.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
