// Stand-in for Realm's Table: the rows of one model class in a store, with the class's fields as
// columns (column key = the field's place among them).
package io.realm.internal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import d.c.w;
import io.realm.RealmFieldType;

public class Table {
    public final OsSharedRealm sharedRealm;
    public final Class<? extends w> type;
    public final Field[] columns;

    public Table(OsSharedRealm sharedRealm, Class<? extends w> type) {
        this.sharedRealm = sharedRealm;
        this.type = type;
        this.columns = columns(type);
    }

    /** The stored fields of a model class: its own fields that are neither static nor transient. */
    public static Field[] columns(Class<?> type) {
        List<Field> columns = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                field.setAccessible(true);
                columns.add(field);
            }
        }
        return columns.toArray(new Field[0]);
    }

    public String getClassName() {
        return type.getSimpleName();
    }

    /** The column key of a field, or -1 when the class has no such field. */
    public long getColumnKey(String fieldName) {
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].getName().equals(fieldName)) {
                return i;
            }
        }
        return -1;
    }

    public RealmFieldType getColumnType(long columnKey) {
        // Other field types, such as boolean or float, throw here, while Realm's table reports
        // them as BOOLEAN, FLOAT and so on.
        Class<?> fieldType = columns[(int) columnKey].getType();
        if (fieldType == int.class || fieldType == long.class) {
            return RealmFieldType.INTEGER;
        } else if (fieldType == String.class) {
            return RealmFieldType.STRING;
        }
        throw new IllegalArgumentException("Field type " + fieldType + " in class '" + getClassName() + "' cannot be queried here.");
    }

    public Object getValue(w row, long columnKey) {
        try {
            return columns[(int) columnKey].get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The rows of this class, in the order they were inserted. */
    public List<w> rows() {
        List<w> rows = new ArrayList<>();
        for (w row : sharedRealm.rows) {
            if (row.getClass() == type) {
                rows.add(row);
            }
        }
        return rows;
    }

    public TableQuery where() {
        return new TableQuery(this);
    }
}
