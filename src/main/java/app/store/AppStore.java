/*
 * Holds one static field of type p and one of type t for shared use; both start out null.
 */
package app.store;

import d.c.p;
import d.c.t;

public class AppStore {
    public static p realm;
    public static t database;
}
