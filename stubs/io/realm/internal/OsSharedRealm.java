// Stand-in for Realm's OsSharedRealm: the rows of a store, read from its file on opening and
// written back to it on each commit (per row: class name, then each field's name and value).
package io.realm.internal;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import d.c.w;

public class OsSharedRealm {
    public final File file;
    public final List<w> rows = new ArrayList<>();
    private boolean inTransaction;

    public OsSharedRealm(File file) {
        this.file = file;
        if (file.exists()) {
            read();
        }
    }

    public void beginTransaction() {
        // This only sets a flag and takes no lock, unlike Realm, where a write transaction blocks
        // other threads' writes until it ends.
        inTransaction = true;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void commitTransaction() {
        write();
        inTransaction = false;
    }

    private void read() {
        try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            for (int count = in.readInt(); count > 0; count--) {
                Class<?> type = Class.forName(in.readUTF());
                w row = (w) type.getDeclaredConstructor().newInstance();
                Field[] columns = Table.columns(type);
                for (int fields = in.readInt(); fields > 0; fields--) {
                    String name = in.readUTF();
                    Object value = in.readObject();
                    for (Field column : columns) {
                        if (column.getName().equals(name)) {
                            column.set(row, value);
                        }
                    }
                }
                rows.add(row);
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    private void write() {
        File temp = new File(file.getPath() + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(temp)))) {
            out.writeInt(rows.size());
            for (w row : rows) {
                Field[] columns = Table.columns(row.getClass());
                out.writeUTF(row.getClass().getName());
                out.writeInt(columns.length);
                for (Field column : columns) {
                    out.writeUTF(column.getName());
                    out.writeObject(column.get(row));
                }
            }
        } catch (IOException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
        if (!temp.renameTo(file)) {
            throw new IllegalStateException("Cannot write " + file);
        }
    }
}
