package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Call log storage below API level 5: CallLogManager's backup file, rows deleted one at a time.
 */
public class LegacyCallLogStorage extends CallLogStorage {
	private final CallLogManager manager;

	public LegacyCallLogStorage() {
		this(new CallLogManager());
	}

	LegacyCallLogStorage(CallLogManager manager) {
		this.manager = manager;
	}

	/** Returns the ids of the backed-up rows, null when no row matched the numbers or writing failed. */
	@Override
	public Set backupCallLogs(Context context, FileOutputStream stream, Set set) {
		return manager.backupCallLogs(context, stream, set);
	}

	/**
	 * Appends the call-log rows whose ids (Long) are in set to the backup file, as appended records
	 * (date, number, type). Returns the ids of the appended rows, for deleteCallLogs.
	 */
	@Override
	public Set appendCallLogs(Context context, RandomAccessFile file, Set set) {
		Set ids = new HashSet();
		if (set.isEmpty()) {
			return ids;
		}
		String[] args = new String[set.size()];
		int i = 0;
		for (Iterator it = set.iterator(); it.hasNext(); i++) {
			args[i] = String.valueOf(it.next());
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{"_id", "date", "number", "type"},
					DeviceInfo.buildSelection("_id", set).toString(), args, "date ASC");
			while (cursor != null && cursor.moveToNext()) {
				if (manager.appendCallLog(file, cursor.getLong(1), cursor.getString(2), cursor.getInt(3)) == 0) {
					ids.add(Long.valueOf(cursor.getLong(0)));
				}
			}
		} catch (RuntimeException e) {
			Log.e("KMS", "Error reading call logs to append: " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ids;
	}

	/**
	 * Puts the rows of one backup file back into the call log and adds their count (-1 for an
	 * unreadable file) to results, which is returned.
	 */
	@Override
	public Vector restoreCallLogs(Context context, FileInputStream stream, Vector results) {
		results.addElement(Integer.valueOf(CallLogManager.restoreCallLogs(context, stream)));
		return results;
	}

	@Override
	public boolean deleteCallLogs(Context context, Set set) {
		return manager.deleteCallLogs(context, set);
	}
}
