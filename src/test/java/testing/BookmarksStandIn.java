package testing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.Browser;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the stock browser's bookmarks provider (content://browser/bookmarks), which
 * Robolectric lacks: rows of url, title and date in memory, newest first, with change notices.
 */
public final class BookmarksStandIn extends ContentProvider {
    private final List<Object[]> rows = new ArrayList<Object[]>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(Browser.HISTORY_PROJECTION);
        for (int i = rows.size() - 1; i >= 0; i--) {
            Object[] row = rows.get(i);
            Object[] values = new Object[Browser.HISTORY_PROJECTION.length];
            for (int c = 0; c < values.length; c++) {
                String column = Browser.HISTORY_PROJECTION[c];
                values[c] = column.equals("_id") ? row[0] : column.equals("url") ? row[1] : column.equals("title") ? row[2]
                        : column.equals("date") ? row[3] : column.equals("bookmark") ? Integer.valueOf(1) : null;
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id;
        synchronized (this) {
            id = rows.size() + 1;
            rows.add(new Object[] { Long.valueOf(id), values.getAsString("url"), values.getAsString("title"), Long.valueOf(System.currentTimeMillis()) });
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    /** Only "url = ?" is understood. */
    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        int deleted = 0;
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (rows.get(i)[1].equals(args[0])) {
                rows.remove(i);
                deleted++;
            }
        }
        return deleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
