// Stand-in for Realm's RealmQuery on the Java store: b = the realm, d_4 = the class's schema,
// c = the table query holding the conditions.
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import d.c.c0;
import d.c.d0;
import d.c.g;
import d.c.h0.u.c_2;
import d.c.p;
import d.c.w;
import d.c.z;
import io.realm.internal.Table;
import io.realm.internal.TableQuery;

public class RealmQuery<E extends w> {
    public final p b;
    public final z d_4;
    public final TableQuery c;
    private Comparator<w> order;

    public RealmQuery(p realm, Class<E> type) {
        this.b = realm;
        this.d_4 = new g(realm, new Table(realm.f, type));
        this.c = d_4.c.where();
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        c_2 field = c_2.d(new c0(d_4.a), d_4.c, fieldName, RealmFieldType.STRING);
        c.add(field.e(), v -> Objects.equals(v, value));
        return this;
    }

    /** sort(fieldName, sortOrder). */
    @SuppressWarnings("unchecked")
    public RealmQuery<E> b(String fieldName, d0 sortOrder) {
        // Every type is accepted here, yet Table.getColumnType throws for fields other than int,
        // long and String, while Realm also sorts boolean, float and date fields.
        c_2 field = c_2.d(new c0(d_4.a), d_4.c, fieldName, RealmFieldType.values());
        long column = field.e()[0];
        Comparator<w> rows = Comparator.comparing(row -> (Comparable<Object>) d_4.c.getValue(row, column));
        order = sortOrder == d0.DESCENDING ? rows.reversed() : rows;
        return this;
    }

    /** findAll(). */
    @SuppressWarnings("unchecked")
    public RealmResults<E> a() {
        List<E> found = new ArrayList<>();
        for (w row : c.find()) {
            found.add((E) row);
        }
        if (order != null) {
            found.sort(order);
        }
        return new RealmResults<>(b, found);
    }
}
