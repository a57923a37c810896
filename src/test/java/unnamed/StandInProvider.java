package unnamed;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

import org.robolectric.Robolectric;

/**
 * Test stand-in for a phone provider that Robolectric lacks (SMS, call log, contacts): one
 * in-memory SQLite table or view per path (segments joined by "_", a trailing row id taken off;
 * no path = the authority's main table).
 */
public class StandInProvider extends ContentProvider {
    private SQLiteDatabase db;
    private String mainTable;

    /** Registers the provider for authority with the given schema (SQL statements). */
    public static StandInProvider register(String authority, String mainTable, String... schema) {
        StandInProvider provider = Robolectric.setupContentProvider(StandInProvider.class, authority);
        provider.mainTable = mainTable;
        for (String sql : schema) {
            provider.db.execSQL(sql);
        }
        return provider;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        return true;
    }

    private String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        int end = segments.size();
        if (end > 0 && segments.get(end - 1).matches("\\d+")) {
            end--;
        }
        return end == 0 ? mainTable : String.join("_", segments.subList(0, end));
    }

    private static String where(Uri uri, String selection) {
        String last = uri.getLastPathSegment();
        if (last == null || !last.matches("\\d+")) {
            return selection;
        }
        return "_id = " + last + (selection == null ? "" : " AND (" + selection + ")");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        return db.query(table(uri), projection, where(uri, selection), args, null, null, sort);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int count = db.delete(table(uri), where(uri, selection), args);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, where(uri, selection), args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** Rows of a table, for the test's checks. */
    public int count(String table, String selection, String... args) {
        Cursor cursor = db.query(table, null, selection, args, null, null, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    public long insertRow(String table, ContentValues values) {
        return db.insert(table, null, values);
    }
}
