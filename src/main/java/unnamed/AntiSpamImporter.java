/*
 * Pulls anti-spam settings and lists from a service in another package, named explicitly by
 * component. It starts and binds that service, then blocks until ExportServiceConnection publishes
 * the remote interface through the shared static field and lock. It then resets the settings
 * registry from the exported text and imports converted item and contact lists into
 * AntiSpamStorage. After a successful bind, the binding is released whether the import finishes,
 * fails remotely or is interrupted.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.evvania.antispam.AntiSpamStorage;
import com.evvania.free.kmsshared.IExportSettingsService;

import java.util.List;
import java.util.Vector;

public final class AntiSpamImporter {

	/**
	 * Set by ExportServiceConnection when the service connects and cleared on disconnect;
	 * importAntiSpam checks it while holding lock.
	 */
	static IExportSettingsService exportService;
	/**
	 * Monitor shared with ExportServiceConnection: importAntiSpam waits on it and
	 * onServiceConnected notifies it.
	 */
	static Object lock = new Object();

	public static void importAntiSpam(Context context) {
		ServiceConnection conn = new ExportServiceConnection();
		synchronized (lock) {
			Intent intent = new Intent();
			intent.setClassName("com.evvania.free",
					"com.evvania.free.kmsshared.ExportSettingsService");
			context.startService(intent);
			// Cleared before binding so the loop below waits for this bind's connection rather
			// than a proxy left from an earlier call.
			exportService = null;
			if (!context.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
				// A refused bind returns at once, with nothing imported and nothing to unbind.
				return;
			}
			try {
				// The loop re-checks after each wakeup. The wait can only end once
				// onServiceConnected runs, which Android delivers on the main thread, so the
				// caller must be another thread.
				while (exportService == null) {
					lock.wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				context.unbindService(conn);
				return;
			}
		}
		try {
			String settings = exportService.getSettingsText();
			// The registry is reset before the lists are fetched, so a RemoteException on the
			// later calls leaves the new settings applied but no items imported.
			SettingsRegistry.getInstance().reset(settings);
			List<com.evvania.free.antispam.AntiSpamItem> itemsFree = exportService.getExportedItems();
			List<com.evvania.free.antispam.AntiSpamItem> contactsFree = exportService.getExportedContacts();
			Vector<com.evvania.antispam.AntiSpamItem> items = new Vector<com.evvania.antispam.AntiSpamItem>();
			Vector<com.evvania.antispam.AntiSpamItem> contacts = new Vector<com.evvania.antispam.AntiSpamItem>();
			// Each exported item is rebuilt as the local AntiSpamItem type through its converting
			// constructor, keeping list order.
			for (com.evvania.free.antispam.AntiSpamItem a : itemsFree) {
				items.add(new com.evvania.antispam.AntiSpamItem(a));
			}
			for (com.evvania.free.antispam.AntiSpamItem a : contactsFree) {
				contacts.add(new com.evvania.antispam.AntiSpamItem(a));
			}
			AntiSpamStorage.instance().importItems(items, contacts);
		} catch (RemoteException e) {
			e.printStackTrace();
		} finally {
			context.unbindService(conn);
		}
	}
}
