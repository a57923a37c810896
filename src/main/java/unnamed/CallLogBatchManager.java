package unnamed;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.provider.CallLog;
import android.util.Log;

import java.util.Iterator;
import java.util.Set;

public final class CallLogBatchManager extends CallLogManager {
	@Override
	public final boolean deleteCallLogs(Context context, Set callLogsToDelete) {
		if (callLogsToDelete == null || callLogsToDelete.size() == 0) {
			return true;
		}
		BatchOperations batchOperations;
		for (int retriesCount = 0; retriesCount < 5; retriesCount++) {
			batchOperations = new BatchOperations();
			Iterator iterator;
			try {
				iterator = callLogsToDelete.iterator();
				while (iterator.hasNext()) {
					// The set element's string form is appended to the selection as is.
					batchOperations.addOperation(ContentProviderOperation.newDelete(CallLog.Calls.CONTENT_URI).withSelection("_id=" + iterator.next(), null).build());
				}
				batchOperations.applyOperations("call_log", context.getContentResolver());
				return true;
			} catch (Exception e) {
				Log.e("KMS", "Error during call logs delete");
				e.printStackTrace();
				ErrorReporter.reportFailure();
			}
		}
		// Batch deletion failed; fall back to single deletes
		return CallLogManager.deleteCallLogsWithRetries(context, callLogsToDelete, 1);
	}
}
