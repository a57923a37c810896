package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the sent status of an SMS (the result code of its sent broadcast) to the callback that
 * was registered for its id when it was sent.
 */
public final class SmsStatusReporter {
    private static final Map callbacks = new HashMap();

    private SmsStatusReporter() {
    }

    public static void register(long smsId, SmsResultCallback callback) {
        synchronized (callbacks) {
            callbacks.put(Long.valueOf(smsId), callback);
        }
    }

    /**
     * part and error are the part index and error code of the broadcast; resultCode is its
     * result (-1 sent).
     */
    public static void report(long smsId, int part, int resultCode, int error) {
        SmsResultCallback callback;
        synchronized (callbacks) {
            callback = (SmsResultCallback) callbacks.remove(Long.valueOf(smsId));
        }
        if (callback != null && !callback.onSmsResult((int) smsId, resultCode)) {
            register(smsId, callback);
        }
    }

    public static void reportStatus(long smsId, int part, int resultCode, int error) {
        report(smsId, part, resultCode, error);
    }
}
