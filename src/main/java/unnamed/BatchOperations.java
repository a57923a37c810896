package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * Provider operations collected first and applied together in one batch.
 */
public final class BatchOperations {
	private final ArrayList operations = new ArrayList();

	public BatchOperations() {
	}

	public final void addOperation(ContentProviderOperation operation) {
		operations.add(operation);
	}

	/** Applies every collected operation to the provider of the given authority. */
	public final void applyOperations(String authority, ContentResolver contentResolver) throws RemoteException, OperationApplicationException {
		contentResolver.applyBatch(authority, operations);
	}
}
