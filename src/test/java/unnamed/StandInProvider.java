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
    private static StandInProvider register(String authority, String mainTable, String... schema) {
        StandInProvider provider = Robolectric.setupContentProvider(StandInProvider.class, authority);
        provider.mainTable = mainTable;
        for (String sql : schema) {
            provider.db.execSQL(sql);
        }
        return provider;
    }

    /** content://sms with the inbox as a view. */
    public static StandInProvider sms() {
        return register("sms", "sms",
                "CREATE TABLE sms (_id INTEGER PRIMARY KEY, address TEXT, date INTEGER, type INTEGER, body TEXT, read INTEGER, thread_id INTEGER)",
                "CREATE VIEW inbox AS SELECT * FROM sms WHERE type = 1");
    }

    /** content://call_log/calls. */
    public static StandInProvider callLog() {
        return register("call_log", "calls",
                "CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, date INTEGER, type INTEGER, duration INTEGER,"
                        + " new INTEGER, name TEXT, numbertype INTEGER, numberlabel TEXT)");
    }

    /** Contacts, raw contacts and their data rows (phones as a view); a deleted raw contact takes its data. */
    public static StandInProvider contacts() {
        StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, contact_id INTEGER, mimetype TEXT");
        for (int i = 1; i <= 15; i++) {
            data.append(", data").append(i).append(" TEXT");
        }
        return register("com.android.contacts", "contacts",
                "CREATE TABLE contacts (_id INTEGER PRIMARY KEY, send_to_voicemail INTEGER)",
                "CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, account_name TEXT, account_type TEXT)",
                data.append(")").toString(),
                "CREATE VIEW data_phones AS SELECT * FROM data WHERE mimetype = 'vnd.android.cursor.item/phone_v2'",
                "CREATE TRIGGER raw_contact_gone AFTER DELETE ON raw_contacts BEGIN DELETE FROM data WHERE raw_contact_id = old._id; END");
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
