package com.dallavan.photobook.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The device's media store in tests: image rows kept in memory, queried with a column sort. */
public class MediaRows extends ContentProvider {
    public final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        values.put("_id", rows.size() + 1);
        rows.add(values);
        return Uri.withAppendedPath(uri, "" + rows.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<ContentValues> sorted = new ArrayList<>(rows);
        if (sortOrder != null) {
            String column = sortOrder.split(" ")[0];
            Comparator<ContentValues> order = Comparator.comparing(row -> row.getAsLong(column));
            sorted.sort(sortOrder.endsWith("DESC") ? order.reversed() : order);
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : sorted) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
