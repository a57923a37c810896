package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Call log storage chosen by API level. Only the abstract methods must be implemented; the others
 * throw UnsupportedOperationException unless a subclass overrides them.
 */
public abstract class CallLogStorage {
	private static CallLogStorage instance;

	public abstract Set backupCallLogs(Context context, FileOutputStream stream, Set set);

	public abstract Set appendCallLogs(Context context, RandomAccessFile file, Set set);

	public abstract Vector restoreCallLogs(Context context, FileInputStream stream, Vector vector);

	public abstract boolean deleteCallLogs(Context context, Set set);

	public void updateCallLogs(ContentResolver contentResolver, List info, boolean enable) {
		throw new UnsupportedOperationException();
	}

	public void replaceCallLogs(ContentResolver contentResolver, List infoToRemoveList, List infoToAddList) {
		throw new UnsupportedOperationException();
	}

	public void insertCallLog(ContentResolver contentResolver, CallLogDraft callLog) {
		throw new UnsupportedOperationException();
	}

	public boolean deleteCallLogsByNumber(ContentResolver contentResolver, String number) {
		throw new UnsupportedOperationException();
	}

	public void removeCallLogsForNumber(String number) {
		throw new UnsupportedOperationException();
	}

	public void setCallLogsEnabled(ContentResolver cr, boolean enabled) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Legacy storage below API level 5, modern storage otherwise; the first instance is kept for
	 * all later calls.
	 */
	public static CallLogStorage getInstance() {
		if (instance == null) {
			if (Build.VERSION.SDK_INT < 5) {
				instance = new LegacyCallLogStorage();
			} else {
				instance = new ModernCallLogStorage();
			}
		}

		return instance;
	}
}
