// Stand-in for Realm's TableQuery: the conditions of a query on one table, kept in Java (there is
// no native query, so the pointer c stays 0 and d, "validated", has nothing to validate).
package io.realm.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import d.c.w;

public class TableQuery {
    public final Table table;
    public long c;
    public boolean d = true;
    private final List<Predicate<w>> conditions = new ArrayList<>();

    public TableQuery(Table table) {
        this.table = table;
    }

    /** Keeps the rows whose value in the column passes test. */
    public void add(long[] columnKeys, Predicate<Object> test) {
        // Only the first key is used, so a condition never follows links through tablePtrs as
        // Realm's native query does.
        long column = columnKeys[0];
        conditions.add(row -> test.test(table.getValue(row, column)));
    }

    public void nativeEqual(long nativePtr, long[] columnKeys, long[] tablePtrs, long value) {
        add(columnKeys, v -> v instanceof Number && ((Number) v).longValue() == value);
    }

    public void nativeNotEqual(long nativePtr, long[] columnKeys, long[] tablePtrs, long value) {
        add(columnKeys, v -> !(v instanceof Number && ((Number) v).longValue() == value));
    }

    public void nativeIsNull(long nativePtr, long[] columnKeys, long[] tablePtrs) {
        add(columnKeys, Objects::isNull);
    }

    public void nativeIsNotNull(long nativePtr, long[] columnKeys, long[] tablePtrs) {
        add(columnKeys, Objects::nonNull);
    }

    /** The rows that meet every condition, in table order. */
    public List<w> find() {
        List<w> found = new ArrayList<>();
        for (w row : table.rows()) {
            if (conditions.stream().allMatch(condition -> condition.test(row))) {
                found.add(row);
            }
        }
        return found;
    }
}
