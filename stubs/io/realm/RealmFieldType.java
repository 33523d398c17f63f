// Stand-in for Realm's RealmFieldType: the column types of the stored models' fields.
package io.realm;

public enum RealmFieldType {
    INTEGER,
    BOOLEAN,
    STRING,
    FLOAT
}
