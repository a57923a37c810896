/*
 * Receives the bind result for AntiSpamImporter. On connect it wraps the binder as
 * IExportSettingsService, stores it in AntiSpamImporter.exportService and wakes the waiting
 * importer; on disconnect it clears that field.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evvania.free.kmsshared.IExportSettingsService$Stub;

final class ExportServiceConnection implements ServiceConnection {
	@Override
	public final void onServiceDisconnected(ComponentName name) {
		AntiSpamImporter.exportService = null;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		AntiSpamImporter.exportService = IExportSettingsService$Stub.asInterface(service);
		synchronized (AntiSpamImporter.lock) {
			// The field is written before this block, and the monitor release and acquire let the
			// woken importer see the non-null value and leave its wait loop.
			AntiSpamImporter.lock.notify();
		}

	}
}
