// Stand-in for Realm's RealmFieldType: the column types of the fields the app queries.
package io.realm;

/**
 * Realm's enum also has BOOLEAN, FLOAT, DATE and more.
 */
public enum RealmFieldType {
    INTEGER,
    STRING
}
