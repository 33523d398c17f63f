// Stand-in for Realm's RealmObject: the base of the app's stored models.
package io.realm;

import d.c.w;

public abstract class RealmObject implements w {
}
