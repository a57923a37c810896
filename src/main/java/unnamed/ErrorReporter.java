package unnamed;

import android.util.Log;

/**
 * Logs the failures of the call log deletes, which the callers retry.
 */
public final class ErrorReporter {
	private ErrorReporter() {
	}

	/** A batch delete failed. */
	public static void reportFailure() {
		Log.w("KMS", "Call log batch delete failed");
	}

	/** The single deletes failed on attempt number retry (counted from 0). */
	public static void reportRetry(int retry) {
		Log.w("KMS", "Call log delete failed, attempt " + (retry + 1));
	}
}
