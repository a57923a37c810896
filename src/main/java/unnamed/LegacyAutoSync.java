package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

/**
 * Account auto-sync switch of API level 3, before ContentResolver's master sync setting: the
 * "listen_for_tickles" row of the sync settings provider. A missing row counts as on.
 */
public class LegacyAutoSync extends AutoSyncController {
	private static final Uri SETTINGS_URI = Uri.parse("content://sync/settings");
	private static final String LISTEN_FOR_TICKLES = "listen_for_tickles";

	public LegacyAutoSync() {
	}

	@Override
	public boolean getCurrentAutoSyncState(Context ctx) {
		Cursor cursor = null;
		try {
			cursor = ctx.getContentResolver().query(SETTINGS_URI, new String[] { "value" }, "name=?",
					new String[] { LISTEN_FOR_TICKLES }, null);
			return cursor == null || !cursor.moveToFirst() || !"false".equals(cursor.getString(0));
		} catch (RuntimeException e) {
			Log.e("KMS", "Auto-sync state unreadable: " + e);
			return true;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public void toggleAutoSync(Context ctx, boolean isEnabled) {
		ContentValues values = new ContentValues();
		values.put("name", LISTEN_FOR_TICKLES);
		values.put("value", String.valueOf(isEnabled));
		try {
			ctx.getContentResolver().insert(SETTINGS_URI, values);
		} catch (RuntimeException e) {
			Log.e("KMS", "Auto-sync not switched: " + e);
		}
	}
}
