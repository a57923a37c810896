/*
 * Sets up the on-device antivirus and keeps its parts in static fields for the rest of the app.
 * init runs a fixed sequence: it creates the scan engine, copies the bundled base files from raw
 * resources into the app's private directory, initialises BasesStorage from that directory, then
 * builds the quarantine, the file-system monitor and two object scanners. The monitor reports
 * threats back to onThreatDetected through a CallbackForwarder. The static methods start, stop,
 * tune or release these parts, and the getters hand the scanners and quarantine to other classes
 * such as AppsMonitorThread.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.dorrarex.kts.R;
import com.norsavia.antivirus.AvFsMonitor;
import com.norsavia.antivirus.AvObjectScanner;
import com.norsavia.antivirus.BasesStorage;
import com.norsavia.antivirus.Quarantine;
import com.evvania.gui.KMSEnterCodeActivity;
import com.evvania.gui.KMSMain;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.reports.Reports;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.GregorianCalendar;

public final class AntivirusController implements StatusListener {
    /**
     * These are static so the static helpers and getters can reach them without an instance; each
     * stays null until init reaches the step that assigns it, which is why every static method
     * checks for null first.
     */
    private static AvFsMonitor fsMonitor;
    private static ScanEngine scanEngine;
    private static Quarantine quarantine;
    private static AvObjectScanner scanner;
    private static AvObjectScanner appScanner;
    private KMSApplication app;

    public AntivirusController(KMSApplication app) {
        this.app = app;
    }

    /**
     * The order matters: the base files must be copied before BasesStorage.init and the scanners
     * read them from workPath, and the scanners and quarantine are created only after the engine
     * exists. An IOException from copying stops init, leaving quarantine, monitor and scanners
     * unset.
     */
    public final void init(EngineHandler handler) throws IOException {
        ExplorerConfig config = new ExplorerConfig();
        String workPath = this.app.getDir("", Context.MODE_PRIVATE).toString();
        scanEngine = ScanEngine.create(config, handler);
        copyBases();
        BasesStorage.init(config, workPath, handler);
        initQuarantine(config, handler);
        initMonitor(handler);
        initScanners(config, handler, workPath);
    }

    /**
     * Safe to call before or after a failed init because each step is skipped when its field is
     * still null; the monitor and scanners are not touched here.
     */
    public static void release() {
        if (quarantine != null) {
            quarantine.purge();
        }
        if (scanEngine != null) {
            scanEngine.shutdown();
        }
    }

    /**
     * Each raw resource is written under a fixed file name into the same private directory that
     * init passes to the scanners as their bases path.
     */
    private void copyBases() throws IOException {
        File dir = this.app.getDir("", Context.MODE_PRIVATE);
        DeviceInfo.copyResource(this.app, dir, "list.ksl", R.raw.list);
        DeviceInfo.copyResource(this.app, dir, "kms90.avc", R.raw.avbases);
        DeviceInfo.copyResource(this.app, dir, "libkavsdk.so", R.raw.libkavsdk);
        DeviceInfo.copyResource(this.app, dir, "libkavheur.kdl.so", R.raw.kavheur);
        DeviceInfo.copyResource(this.app, dir, "mmheur.mft", R.raw.mmheur);
        DeviceInfo.copyResource(this.app, dir, "mmheur01.kdc", R.raw.mmheur01);
        DeviceInfo.copyResource(this.app, dir, "android.kdc", R.raw.android);
    }

    private void initQuarantine(EngineConfig config, EngineHandler handler) {
        quarantine = Quarantine.create(config, this.app.getDir("quarantine", Context.MODE_PRIVATE).getAbsolutePath(), handler);
        if (quarantine != null) {
            quarantine.getSize();
        }
    }

    private void initMonitor(EngineHandler handler) {
        // The three monitor values are read together under the MonitorSettings class lock so they
        // come from one consistent snapshot.
        MonitorSettings st = (MonitorSettings) SettingsRegistry.getInstance().getSection(5);
        int mode;
        int fileFlags;
        int action;
        synchronized (MonitorSettings.class) {
            mode = st.getMode();
            fileFlags = st.getScanModeFlags();
            action = st.getCleanModeValues();
        }
        AntivirusSettings avSt = (AntivirusSettings) SettingsRegistry.getInstance().getSection(0);
        // Bit 2048 is added to the file flags only when value 11 of section 0 is false;
        // AppsMonitorThread applies the same rule to the app scanner's options.
        if (!((Boolean) avSt.getValue(11)).booleanValue()) {
            fileFlags |= 2048;
        }
        CallbackForwarder forwarder = new CallbackForwarder();
        forwarder.setListener(this);

        fsMonitor = new AvFsMonitor(fileFlags, action, this.app.getDir("monitor_tmp", 0).toString(),
                this.app.getApplicationInfo().dataDir, this.app.getApplicationContext(), handler, forwarder);
        // The monitor is always constructed, but it is enabled here only when the stored mode is
        // 2; otherwise startMonitor must be called later.
        if (mode == 2) {
            startMonitor();
        }
    }

    private void initScanners(EngineConfig config, EngineHandler handler, String basesPath) {
        scanner = AvObjectScanner.create(config, this.app.getDir("scanner_tmp", 0).toString(), basesPath, handler);
        appScanner = AvObjectScanner.create(config, this.app.getDir("app_scanner_tmp", 0).toString(), basesPath, handler);
    }

    @Override
    public final boolean onThreatDetected(String objectName, String threatName) {
        // The notification text is the formatted resource string with the object name and then the
        // threat name filled in.
        String message = String.format(this.app.getString(R.string.str_av_monitor_notif_bar_msg), objectName, threatName);
        DeviceInfo.showNotification(this.app, KMSMain.class, 3, message);
        DeviceInfo.clearNotification();
        Reports.add(3, new Serializable[]{objectName, threatName, Integer.valueOf(60)});
        KMSApplication.incrementRetryCounter();
        // The clean mode is read again at detection time, so a settings change takes effect
        // without rebuilding the monitor: 1 adds a type 1 report, 2 adds a type 4 report, and any
        // other value adds neither. The method returns true in every case.
        int action = ((MonitorSettings) SettingsRegistry.getInstance().getSection(5)).getCleanModeValues();
        if (action == 1) {
            Reports.add(1, objectName);
        } else if (action == 2) {
            Reports.add(4, objectName);
        }
        return true;
    }

    public static void startMonitor() {
        try {
            if (fsMonitor != null) {
                fsMonitor.enable();
            }
        } catch (Exception e) {
            Log.e("KMS", "Unable to load antivirus monitor");
        }
    }

    public static void stopMonitor() {
        try {
            if (fsMonitor != null) {
                fsMonitor.disable();
            }
        } catch (Exception e) {
            Log.e("KMS", "Unable to unload antivirus monitor");
        }
    }

    public static boolean isMonitorActive() {
        return fsMonitor != null ? fsMonitor.isStarted() : false;
    }

    /**
     * The scan runs on the returned thread and this method does not wait for it, so value 8 of
     * section 0 records when the scan started, not when it finished.
     */
    public final Thread startScheduledScan() {
        DeviceInfo.showNotification(this.app, KMSEnterCodeActivity.class, 0, this.app.getString(R.string.str_scheduled_scan_started));
        Thread scheduledScanThread = ScanFacade.startScan(scanner, 2, "/", false);
        GregorianCalendar currentTime = new GregorianCalendar();
        AntivirusSettings avSt = (AntivirusSettings) SettingsRegistry.getInstance().getSection(0);
        avSt.setValue(8, currentTime.getTimeInMillis());
        avSt.save();
        return scheduledScanThread;
    }

    /**
     * what selects the target, with 0 meaning flags and 1 meaning mode; any other value, or a call
     * before the monitor exists, does nothing.
     */
    public static void controlMonitor(int what, int value) {
        if (fsMonitor != null) {
            switch (what) {
                case 0:
                    fsMonitor.setFlags(value);
                    return;
                case 1:
                    fsMonitor.setMode(value);
                    return;
                default:
                    return;
            }
        }
    }

    public static Quarantine getQuarantine() {
        return quarantine;
    }

    public static AvObjectScanner getScanner() {
        return scanner;
    }

    public static AvObjectScanner getAppScanner() {
        return appScanner;
    }
}
