// Stand-in for Realm's FieldDescriptor (R8 name d.c.h0.u.c): a query's field, found by name in the
// table and checked against the types the query accepts.
package d.c.h0.u;

import java.util.Arrays;

import d.c.c0;
import io.realm.RealmFieldType;
import io.realm.internal.Table;

public class c_2 {
    private final long[] columnKeys;

    private c_2(long columnKey) {
        this.columnKeys = new long[]{columnKey};
    }

    /** createStandardDescriptor(schema, table, fieldName, validTypes). */
    public static c_2 d(c0 schema, Table table, String fieldName, RealmFieldType... validTypes) {
        // The whole name is looked up as one column, so a dotted path through linked fields, which
        // Realm follows, is reported as not found.
        long column = table.getColumnKey(fieldName);
        if (column < 0) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + table.getClassName() + "'.");
        }
        RealmFieldType type = table.getColumnType(column);
        if (!Arrays.asList(validTypes).contains(type)) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' in class '" + table.getClassName() + "' is of invalid type '" + type + "'.");
        }
        return new c_2(column);
    }

    /** getColumnKeys(). */
    public long[] e() {
        return columnKeys;
    }

    /** getNativeTablePointers(): a field of the class itself goes through no linked table. */
    public long[] f() {
        return new long[columnKeys.length];
    }
}
