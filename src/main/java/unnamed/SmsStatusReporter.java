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
     * token is handed to the callback with resultCode, the broadcast's result (-1 sent); the
     * receivers pass 0. error is the broadcast's error code.
     */
    public static void report(long smsId, int token, int resultCode, int error) {
        SmsResultCallback callback;
        synchronized (callbacks) {
            callback = (SmsResultCallback) callbacks.remove(Long.valueOf(smsId));
        }
        if (callback != null && !callback.onSmsResult(token, resultCode)) {
            register(smsId, callback);
        }
    }

    public static void reportStatus(long smsId, int token, int resultCode, int error) {
        report(smsId, token, resultCode, error);
    }
}
