package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.CallLog;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CallLogManager {
	private static CallLogManager instance;
	
	/**
	 * Writes a header (record count, then a zero offset slot that appendCallLog later fills) and
	 * one record per row. Returns the backed-up row ids, or null when the set is empty, no rows
	 * matched or writing failed.
	 */
	public final Set backupCallLogs(Context context, FileOutputStream fileOutputStream, Set set) {
		HashSet result = null;
		HashSet backedUpIds = new HashSet();
		if (set.size() != 0) {
			List queryCallLogs = queryCallLogs(context, set);
			if (queryCallLogs.size() != 0) {
				DataOutputStream dataOutputStream = new DataOutputStream(fileOutputStream);
				try {
					dataOutputStream.writeInt(queryCallLogs.size());
					dataOutputStream.writeLong(0L);
					Iterator iterator = queryCallLogs.iterator();
					while (iterator.hasNext()) {
						// Field order here must match the reads in restoreCallLogs exactly.
						CallLogEntry data = (CallLogEntry)iterator.next();
						backedUpIds.add(data.getId());
						DeviceInfo.writeString(dataOutputStream, data.getName());
						DeviceInfo.writeString(dataOutputStream, data.getNumberLabel());
						dataOutputStream.writeInt(data.getNumberType());
						dataOutputStream.writeLong(data.getDate());
						dataOutputStream.writeInt(data.getType());
						dataOutputStream.writeLong(data.getDuration());
						dataOutputStream.writeInt(data.getIsNew());
						DeviceInfo.writeString(dataOutputStream, data.getNumber());
						if (data.getType() == 3) {
							DeviceInfo.onMissedCallBackedUp();
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				} finally {
					DeviceInfo.closeOutputStream(dataOutputStream);
				}
				result = backedUpIds;
			}
		}
		return result;
	}

	/**
	 * Returns rows whose number is in the set. Rows are date-ordered only within each chunk; on
	 * any error the rows read so far are returned.
	 */
	private static List queryCallLogs(Context context, Set set) {
		ArrayList list = new ArrayList();
		Cursor cursor = null;
		try {
			Set queryResultFragment = null;
			int size = set.size();
			Iterator iterator = set.iterator();
			// Large sets are queried in chunks of 500 numbers
			for (int i = 0; i < size; i += 500) {
				Set currentFragment;
				// Example: 1200 numbers give three queries of 500, 500 and 200; 500 or fewer are
				// queried once with the set as is.
				if (size > 500) {
					if (queryResultFragment == null) {
						queryResultFragment = new HashSet(500);
					} else {
						queryResultFragment.clear();
					}
					int added = 0;
					while (added < 500 && iterator.hasNext()) {
						queryResultFragment.add(iterator.next());
						added++;
					}
					currentFragment = queryResultFragment;
				} else {
					currentFragment = set;
				}
				StringBuffer selection = DeviceInfo.buildSelection("number", currentFragment);
				cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{"_id", "name", "numberlabel", "numbertype", "date", "type", "duration", "new", "number"}, selection.toString(), (String[]) currentFragment.toArray(new String[0]), "date DESC");
				if (cursor != null) {
					while (cursor.moveToNext()) {
						CallLogEntry callLogEntry = new CallLogEntry();
						callLogEntry.setId(cursor.getLong(0));
						callLogEntry.setName(cursor.getString(1));
						callLogEntry.setNumberLabel(cursor.getString(2));
						callLogEntry.setNumberType(cursor.getInt(3));
						callLogEntry.setDate(cursor.getLong(4));
						callLogEntry.setType(cursor.getInt(5));
						callLogEntry.setDuration(cursor.getLong(6));
						callLogEntry.setIsNew(cursor.getInt(7));
						callLogEntry.setNumber(cursor.getString(8));
						list.add(callLogEntry);
					}
					cursor.close();
					// Cleared so the finally block does not close this cursor a second time.
					cursor = null;
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Layout: date, a flag byte, and, only when the flag is 1, the number and its type.
	 */
	private static void writeCallLogRecord(RandomAccessFile file, long date, String number, int type)
			throws IOException {
		file.writeLong(date);
		if (number == null) {
			file.writeByte(0);
			return;
		}
		file.writeByte(1);
		file.writeUTF(number);
		file.writeInt(type);
	}

	/**
	 * Returns 0, or -1 on I/O failure. The header's record count is never changed here.
	 */
	public final int appendCallLog(RandomAccessFile randomAccessFile, long date, String number, int type) {
		int returnCode = 0;
		try {
			// A new file starts with a header: record count and offset of the first appended record
			if (randomAccessFile.length() == 0) {
				randomAccessFile.writeInt(0);
				randomAccessFile.writeLong(0);
				randomAccessFile.seek(0);
			}
			randomAccessFile.readInt();
			// A zero offset means nothing was appended yet, so the current end becomes the start
			// of appended records; for a new file that is 12, right after the header.
			if (randomAccessFile.readLong() == 0) {
				randomAccessFile.seek(4);
				long length = randomAccessFile.length();
				randomAccessFile.writeLong(length);
				randomAccessFile.seek(length);
				writeCallLogRecord(randomAccessFile, date, number, type);
			} else {
				randomAccessFile.seek(randomAccessFile.length());
				writeCallLogRecord(randomAccessFile, date, number, type);
			}
		} catch (IOException e) {
			Log.e("KMS", "Error appending call logs");
			e.printStackTrace();
			returnCode = -1;
		}
		return returnCode;
	}

	/**
	 * Returns backed-up records plus appended records counted as missed, 0 for an empty file, or
	 * -1 if the header can't be read. A backed-up record counts even if its insert failed.
	 */
	public static int restoreCallLogs(Context context, FileInputStream fileInputStream) {
		int missedCount = 0;
		int restoredCount = 0;
		ContentValues contentValues = new ContentValues();
		DataInputStream dataInputStream = new DataInputStream(fileInputStream);
		int count;
		try {
			count = dataInputStream.readInt();
			dataInputStream.readLong();
		} catch (EOFException e) {
			DeviceInfo.closeInputStream(dataInputStream);
			return missedCount;
		} catch (IOException e) {
			e.printStackTrace();
			DeviceInfo.closeInputStream(dataInputStream);
			return -1;
		}
		try {
			for (int index = 0; index < count; index++) {
				contentValues.clear();
				contentValues.put("name", DeviceInfo.readString(dataInputStream));
				contentValues.put("numberlabel", DeviceInfo.readString(dataInputStream));
				contentValues.put("numbertype", Integer.valueOf(dataInputStream.readInt()));
				contentValues.put("date", Long.valueOf(dataInputStream.readLong()));
				contentValues.put("type", Integer.valueOf(dataInputStream.readInt()));
				contentValues.put("duration", Long.valueOf(dataInputStream.readLong()));
				contentValues.put("new", Integer.valueOf(dataInputStream.readInt()));
				contentValues.put("number", DeviceInfo.readString(dataInputStream));
				try {
					context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, contentValues);
				} catch (Exception e) {
					Log.e("KMS", "Failed to restore call log for number: " + contentValues.getAsString("number"));
					e.printStackTrace();
				}
				restoredCount++;
			}
			// Appended records follow until the end of the stream
			while (true) {
				try {
					int type;
					long date = dataInputStream.readLong();
					String number = DeviceInfo.readString(dataInputStream);
					contentValues.clear();
					contentValues.put("date", Long.valueOf(date));
					contentValues.put("duration", Integer.valueOf(0));
					contentValues.put("new", Integer.valueOf(1));
					contentValues.put("number", number);
					type = dataInputStream.readInt();
					// Types 1 and 3 are both stored as 3; other appended types are inserted but
					// not counted.
					if (type == 1 || type == 3) {
						missedCount++;
						type = 3;
					}
					contentValues.put("type", Integer.valueOf(type));
					contentValues.put("name", ContactNameResolver.getInstance().getContactName(context, number));
					try {
						context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, contentValues);
					} catch (Exception e) {
						Log.e("KMS", "Failed to restore call log for number: " + number);
						e.printStackTrace();
					}
				} catch (EOFException e) {
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			DeviceInfo.closeInputStream(dataInputStream);
		}
		return missedCount + restoredCount;
	}

	public boolean deleteCallLogs(Context context, Set set) {
		return deleteCallLogsWithRetries(context, set, 5);
	}

	/**
	 * Elements must be Long row ids. Each attempt restarts from the first id; rows already removed
	 * simply match nothing again. Returns true for a null or empty set.
	 */
	protected static boolean deleteCallLogsWithRetries(Context context, Set set, int maxRetries) {
		if (set == null || set.size() == 0) {
			return true;
		}
		for (int retry = 0; retry < maxRetries; retry += 1) {
			try {
				Iterator iterator = set.iterator();
				while (iterator.hasNext()) {
					context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, "_id = " + ((Long) iterator.next()).toString(), null);
				}
				return true;
			} catch (Exception e) {
				Log.e("KMS", "Error during call logs delete");
				e.printStackTrace();
				ErrorReporter.reportRetry(retry);
			}
		}
		return false;
	}

	/**
	 * Picks the per-row implementation below API level 5 and the batch subclass otherwise; the
	 * choice is made once per process.
	 */
	public static synchronized CallLogManager getInstance() {
		if (instance == null) {
			if (Build.VERSION.SDK_INT < 5) {
				instance = new CallLogManager();
			} else {
				instance = new CallLogBatchManager();
			}
		}
		return instance;
	}
}
