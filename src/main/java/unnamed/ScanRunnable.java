/*
 * Body of the scan thread started by ScanController.startScan. It takes a wake lock and starts
 * counting files in parallel, except for process scans. It then turns antivirus settings into
 * engine options and runs the scan chosen by scanMode. Afterward it notifies listeners, records
 * the elapsed time, opens the result screen, releases the wake lock and clears running. All the
 * state it touches belongs to the owning controller.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.SystemClock;

import com.evvania.antivirus.gui.AvScanResultActivity;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.reports.Reports;

import java.io.File;
import java.io.Serializable;
import java.util.Iterator;

final class ScanRunnable implements Runnable {
    final ScanController owner;

    ScanRunnable(ScanController controller) {
        this(controller, (byte) 0);
    }

    private ScanRunnable(ScanController controller, byte marker) {
        owner = controller;
    }

    @Override
    public final void run() {
        owner.listingApps = false;
        Context context = KMSApplication.sAppContext;
        owner.wakeLock = DeviceInfo.acquireWakeLock("KMSWakeLock");
        // Process scans (mode 4) set totalItems themselves in scanProcesses, so no counting thread
        // is started for them.
        if (owner.scanMode != 4) {
            Thread thread = new Thread(new ScanCountRunnable(this));
            thread.start();
        }
        AntivirusSettings antivirussettings = (AntivirusSettings) SettingsRegistry.getInstance().getSection(0);
        boolean flag;
        int i1;
        boolean flag1;
        boolean flag2;
        // The four settings are read under the AntivirusSettings class lock, so they come from one
        // consistent state.
        synchronized (AntivirusSettings.class) {
            flag = ((Boolean) antivirussettings.getValue(3)).booleanValue();
            i1 = ((Integer) antivirussettings.getValue(0)).intValue();
            flag1 = ((Boolean) antivirussettings.getValue(1)).booleanValue();
            flag2 = ((Boolean) antivirussettings.getValue(11)).booleanValue();
        }
        // Option bits: 2 when setting 3 is on; 0x80 when setting 0 equals 1, plus 0x100 if setting
        // 3 is also on; 0x800 when setting 11 is off. For example, setting 3 on, setting 0 equal
        // to 1 and setting 11 on give 0x182.
        int options = 0;
        if (flag)
            options = 2;
        if (i1 == 1) {
            options |= 0x80;
            if (flag)
                options |= 0x100;
        }
        if (!flag2)
            options |= 0x800;
        int i4;
        // The action code passed to the engine is 5 when setting 1 is on and 2 otherwise. The same
        // setting makes handleEvent skip acting on threats.
        if (flag1)
            i4 = 5;
        else
            i4 = 2;
        owner.scanner.setOption(options, 0);
        if (owner.scanMode == 4) {
            owner.scanProcesses(i4);
        } else if (owner.scanMode == 2) {
            // Mode 2 scans installed apps first, then the scan path with this app's own APK
            // directory as the extra folder.
            owner.scanInstalledApps(i4);
            ApplicationInfo applicationinfo = ScanController.getOwnApplicationInfo();
            if (applicationinfo != null) {
                File file = new File(applicationinfo.sourceDir);
                int i5 = owner.scanPath(owner.scanPath, i4, new String[] { file.getParent() }, owner);
                // A nonzero engine result sends onScanFinished here, outside the listeners lock.
                // Listeners then receive it a second time after this branch.
                if (i5 != 0) {
                    Iterator iterator1 = owner.listeners.iterator();
                    while (iterator1.hasNext()) {
                        ScanProgressListener scanlistener_2 = (ScanProgressListener) iterator1.next();
                        scanlistener_2.onScanFinished();
                    }
                }
            }
            reportStats();
        } else {
            // Other modes optionally scan apps first, then the path, adding external storage as an
            // extra folder when scanExternal is set.
            if (owner.scanProcesses)
                owner.scanInstalledApps(i4);
            if (owner.scanExternal) {
                String[] folderToScan = { Environment.getExternalStorageDirectory().toString() };
                owner.scanPath(owner.scanPath, i4, folderToScan, owner);
            } else {
                owner.scanPath(owner.scanPath, i4, null, owner);
            }
            reportStats();
        }
        synchronized (owner.listeners) {
            Iterator iterator = owner.listeners.iterator();
            while (iterator.hasNext()) {
                ScanProgressListener scanlistener = (ScanProgressListener) iterator.next();
                scanlistener.onScanFinished();
            }
        }
        // Elapsed time is only set here, after onScanFinished has already been sent.
        owner.elapsedTime = SystemClock.elapsedRealtime() - owner.startTime;

        Intent intent = new Intent(KMSApplication.sAppContext, AvScanResultActivity.class);
        intent.setFlags(0x10000000);
        intent.putExtra("SCAN_MODE", owner.scanMode);
        if (owner.cancelled) {
            intent.putExtra("com_evvania_scan_result_cancelled", true);
        }
        context.startActivity(intent);
        DeviceInfo.releaseWakeLock(owner.wakeLock);
        owner.wakeLock = null;
        // running is cleared last, so a new startScan is refused until the result screen has been
        // launched and the wake lock released.
        owner.running = false;
    }

    /**
     * Logs a type-7 report with the path and counters, in the same order as the type-8 report in
     * scanProcesses.
     */
    private void reportStats() {
        Reports.add(7, new Serializable[] { owner.scanPath, owner.detectedCount, owner.threatCount, owner.failedCount, owner.quarantinedCount, owner.uninstalledCount, owner.actionCount });
    }
}
