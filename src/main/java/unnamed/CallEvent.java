package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.os.Build;
import android.provider.CallLog;
import android.telecom.TelecomManager;
import android.util.Log;

/**
 * A call. callType is the phone state it was seen in (1 ringing, 2 off hook) or 3 for a call
 * found in the call log; callLogType is the call log's type (1 incoming, 2 outgoing, 3 missed);
 * callId the call-log row.
 */
public final class CallEvent extends PhoneEvent {
    public static final int RINGING = 1;
    public static final int OFFHOOK = 2;
    public static final int LOGGED = 3;

    public int callType;
    public int callLogType;
    public long callId;

    public CallEvent(Context context, String address, int callType, int callLogType, long callId) {
        super(context, address);
        this.callType = callType;
        this.callLogType = callLogType;
        this.callId = callId;
    }

    /**
     * Ends a ringing call; with delete its call-log row goes too.
     */
    @Override
    protected final void onBlock(boolean delete) {
        if (callType == RINGING && Build.VERSION.SDK_INT >= 28) {
            try {
                TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                if (telecom != null) {
                    telecom.endCall();
                }
            } catch (RuntimeException e) {
                Log.e("KMS", "Call not ended: " + e);
            }
        }
        if (delete && callId > 0) {
            try {
                context.getContentResolver().delete(ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, callId), null, null);
            } catch (RuntimeException e) {
                Log.e("KMS", "Call log row " + callId + " not deleted: " + e);
            }
        }
    }
}
