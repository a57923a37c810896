package unnamed;

import android.content.Context;
import android.util.Log;

import com.evvania.privacyprotection.PPItemsStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Privacy protection's hide switch. Hiding (screen-off timeout, or a "hide:" SMS) turns the
 * privacy mode on, moves the call-log rows of the protected numbers into a backup file and turns
 * account auto-sync off; calls from those numbers that arrive while hidden are moved too. Unhiding
 * puts the rows back. Wake-lock holders registered here are released once hiding is done.
 */
public final class ProtectionManager implements PriorityHandler {
    private static final String BACKUP_PREFIX = "pp_calls_";
    private static final Set observers = new HashSet();

    private final Context context;
    private TelephonyMonitor eventManager;

    public ProtectionManager(Context context) {
        this.context = context;
    }

    public static void register(WakeLockObserver observer) {
        synchronized (observers) {
            observers.add(observer);
        }
    }

    public static void unregister(WakeLockObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    private static void notifyObservers() {
        Object[] snapshot;
        synchronized (observers) {
            snapshot = observers.toArray();
            observers.clear();
        }
        for (int i = 0; i < snapshot.length; i++) {
            ((WakeLockObserver) snapshot[i]).onChanged(true);
        }
    }

    public final void setEventManager(TelephonyMonitor eventManager) {
        this.eventManager = eventManager;
    }

    private static ProtectionModeSettings settings() {
        return (ProtectionModeSettings) SettingsRegistry.getInstance().getSection(4);
    }

    /**
     * Hides now, off the calling thread. sender is the phone a "hide:" SMS came from, null for the
     * screen-off timeout.
     */
    public final void handleCommand(final String sender) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                hide();
                Log.i("KMS", "Privacy protection on" + (sender != null ? " by SMS from " + sender : ""));
            }
        }).start();
    }

    public final synchronized void hide() {
        ProtectionModeSettings settings = settings();
        try {
            if (!settings.isCurrentMode()) {
                if (settings.isAutoSyncStateOnPpEnabled()) {
                    AutoSyncManager.getInstance().disableAutoSync(context);
                }
                settings.setValue(1, Boolean.TRUE);
                settings.save();
            }
            if (settings.isCalls()) {
                moveCallsToBackup();
            }
        } finally {
            notifyObservers();
        }
    }

    public final synchronized void unhide() {
        ProtectionModeSettings settings = settings();
        restoreCalls();
        if (settings.isCurrentMode()) {
            settings.setValue(1, Boolean.FALSE);
            settings.save();
            if (settings.isAutoSyncStateOnPpEnabled()) {
                AutoSyncManager.getInstance().restoreAutoSync(context);
            }
        }
    }

    private void moveCallsToBackup() {
        Set numbers = PPItemsStorage.getInstance().getNumberSet();
        if (numbers.isEmpty()) {
            return;
        }
        File backup = new File(context.getFilesDir(), BACKUP_PREFIX + System.currentTimeMillis() + ".dat");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(backup);
            Set ids = CallLogManager.getInstance().backupCallLogs(context, out, numbers);
            out.close();
            out = null;
            if (ids == null || ids.isEmpty()) {
                backup.delete();
            } else {
                CallLogManager.getInstance().deleteCallLogs(context, ids);
            }
        } catch (Exception e) {
            Log.e("KMS", "Calls not hidden: " + e);
        } finally {
            DeviceInfo.closeQuietly(out);
        }
    }

    private void restoreCalls() {
        File[] files = context.getFilesDir().listFiles();
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            if (!files[i].getName().startsWith(BACKUP_PREFIX)) {
                continue;
            }
            FileInputStream in = null;
            try {
                in = new FileInputStream(files[i]);
                CallLogManager.restoreCallLogs(context, in);
                files[i].delete();
            } catch (Exception e) {
                Log.e("KMS", "Calls not restored from " + files[i] + ": " + e);
            } finally {
                DeviceInfo.closeQuietly(in);
            }
        }
    }

    /**
     * A call from a protected number that lands in the call log while hidden is moved to the
     * backup at once.
     */
    @Override
    public final boolean handleEvent(PhoneEvent event) {
        ProtectionModeSettings settings = settings();
        if (!settings.isCurrentMode() || !(event instanceof CallEvent)
                || ((CallEvent) event).callType != CallEvent.LOGGED || !settings.isIncommingCalls()) {
            return false;
        }
        Set numbers = PPItemsStorage.getInstance().getNumberSet();
        for (Iterator it = numbers.iterator(); it.hasNext();) {
            if (event.address.equals(it.next())) {
                synchronized (this) {
                    moveCallsToBackup();
                }
                event.markDone();
                return true;
            }
        }
        return false;
    }

    @Override
    public final int getPriority() {
        return 1;
    }
}
