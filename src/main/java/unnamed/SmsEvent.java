package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

/**
 * An SMS. type 0: just received (the SMS_RECEIVED broadcast, not stored yet; blocking it stops the
 * broadcast); type 1: found stored in the inbox (it has an id); type 2: stored as sent.
 */
public final class SmsEvent extends PhoneEvent {
    public static final int RECEIVED = 0;
    public static final int STORED = 1;
    public static final int SENT = 2;

    private static final Uri SMS_URI = Uri.parse("content://sms");

    public String body;
    public int type;
    public long date;
    public long threadId;
    private final long id;

    public SmsEvent(Context context, String address, String body, int type, long date, long threadId, long id) {
        super(context, address);
        this.body = body != null ? body : "";
        this.type = type;
        this.date = date;
        this.threadId = threadId;
        this.id = id;
    }

    /** The message's row id in the SMS store, 0 when it is not stored yet. */
    public final long getId() {
        return id;
    }

    @Override
    protected final void onBlock(boolean delete) {
        if (delete && id > 0) {
            try {
                context.getContentResolver().delete(ContentUris.withAppendedId(SMS_URI, id), null, null);
            } catch (RuntimeException e) {
                Log.e("KMS", "SMS " + id + " not deleted: " + e);
            }
        }
    }
}
