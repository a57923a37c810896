package unnamed;

import android.database.Cursor;
import android.util.Log;

import com.evvania.kmsshared.KMSApplication;

/**
 * Runs once when the daemon is bound: a subscription reply that reached the inbox while the
 * application was not listening is handed to the subscription handler (SmsCommandHandler2), which
 * takes only messages from the subscription service with a known command prefix.
 */
public final class SmsScanTask implements Runnable {
    private static final String TAG = "SmsScanTask";
    private final KMSApplication application;

    public SmsScanTask(KMSApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        SmsCommandHandler2 handler = new SmsCommandHandler2(application);
        Cursor cursor = null;
        try {
            cursor = application.getContentResolver().query(DeviceInfo.INBOX_URI,
                    new String[] { "_id", "address", "body", "date", "thread_id" }, null, null, "_id ASC");
            while (cursor != null && cursor.moveToNext()) {
                String body = cursor.getString(2);
                if (body != null) {
                    handler.handleEvent(new SmsEvent(application, cursor.getString(1), body, SmsEvent.RECEIVED,
                            cursor.getLong(3), cursor.getLong(4), cursor.getLong(0)));
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "Cannot read the SMS inbox: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
