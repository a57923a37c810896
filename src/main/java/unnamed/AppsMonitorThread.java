/*
 * Runs the background side of installed-app scanning: packages placed in the applications
 * monitor's queue are taken one at a time and scanned with the controller's app scanner. The
 * scanner calls back into handle for each result. handleThreat then stops the infected app,
 * reports it and opens the user-action screen. A busy flag on the monitor is shared between the
 * scan loop and the callback, so only the first threat in a scan is acted on, and a clean-result
 * notification is shown only when no threat was handled.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Build;

import com.norsavia.antivirus.AvObjectScanner;
import com.norsavia.antivirus.AvObjectScanner.ThreatType;
import com.evvania.antivirus.AvApplicationsMonitor;
import com.evvania.antivirus.gui.AvUserActionActivity;
import com.evvania.kmsshared.reports.Reports;

import java.io.Serializable;

/**
 * Scans each queued package with the app scanner and receives threat callbacks through
 * handle. The loop never exits.
 */
public final class AppsMonitorThread extends Thread implements RequestHandler {

    private AvApplicationsMonitor monitor;

    public AppsMonitorThread(AvApplicationsMonitor monitor) {
        super();
        this.monitor = monitor;
    }

    @Override
    public final void run() {
        while (true) {
            // take blocks while the queue is empty. If the app scanner has not been created yet,
            // the dequeued package is dropped without being scanned.
            String pkg = AvApplicationsMonitor.getQueue(this.monitor).take();
            AvObjectScanner appScanner = AntivirusController.getAppScanner();
            if (appScanner != null) {
                try {
                    AntivirusSettings st = (AntivirusSettings) SettingsRegistry.getInstance().getSection(0);
                    // Example: with value 9 true and value 11 false the options become 514 | 2048
                    // = 2562; with both true they stay 514.
                    int options = 2;
                    if (((Boolean) st.getValue(9)).booleanValue()) {
                        options = 514;
                    }
                    if (!((Boolean) st.getValue(11)).booleanValue()) {
                        options |= 2048;
                    }
                    appScanner.setOption(options, 1);
                    // Busy is cleared before each scan so handleThreat can act on the first threat
                    // found in this package.
                    AvApplicationsMonitor.setBusy(this.monitor, false);
                    AvApplicationsMonitor.setCurrentPackage(this.monitor, DeviceInfo.getPackageKey(pkg));
                    // checkPath decides whether pkg is scanned as a set of objects or as a single
                    // object; both calls report to this thread's handle.
                    if (appScanner.checkPath(pkg)) {
                        appScanner.scanObjects(pkg, 5, null, this);
                    } else {
                        appScanner.scanObject(pkg, 5, this);
                    }
                    // Busy is still false only when no handled threat occurred, so the
                    // notification with ThreatType.None is the clean result for this package.
                    if (!AvApplicationsMonitor.isBusy(this.monitor)) {
                        DeviceInfo.showScanNotification(AvApplicationsMonitor.getContext(this.monitor),
                                AvApplicationsMonitor.getCurrentPackage(this.monitor), null, 3000L, ThreatType.None);
                    }
                } catch (Exception e) {
                    // An exception ends only the current package; the loop carries on with the
                    // next one.
                    e.printStackTrace();
                }
            }
        }
    }

    private int handleThreat(int status, String name, String pkg, String threatName, ThreatType threatType) {
        // Only statuses 3 and 1 are acted on, and only once per scan: setting busy here makes
        // later callbacks for the same package fall through and return 0.
        if ((status == 3 || status == 1) && !AvApplicationsMonitor.isBusy(this.monitor)) {
            AvApplicationsMonitor.setBusy(this.monitor, true);
            Reports.add(3, new Serializable[]{threatName, pkg, Integer.valueOf(60)});
            String processName = DeviceInfo.getProcessName(name);
            ActivityManager am = (ActivityManager) AvApplicationsMonitor.getContext(this.monitor).getSystemService("activity");
            // On SDK 8 and above the package is force-stopped; older versions fall back to killing
            // the task. A failure in either is printed and the handling continues.
            int sdkVer = Integer.valueOf(Build.VERSION.SDK).intValue();
            try {
                if (sdkVer >= 8) {
                    ActivityManagerCompat.forceStopPackage(am, processName);
                } else {
                    DeviceInfo.killTask(am, processName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            DeviceInfo.showScanNotification(AvApplicationsMonitor.getContext(this.monitor), AvApplicationsMonitor.getCurrentPackage(this.monitor),
                    pkg, 3000L, threatType);
            DeviceInfo.clearNotification();
            Intent intent = new Intent(AvApplicationsMonitor.getContext(this.monitor), AvUserActionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("com.evvania.useraction.info", pkg);
            intent.putExtra("com.evvania.useraction.file", AvApplicationsMonitor.getCurrentPackage(this.monitor));
            intent.putExtra("com.evvania.useraction.type", threatType);
            intent.putExtra("com.evvania.useraction.mode", 2);
            intent.putExtra("com.evvania.useraction.launchedfrom", 2);
            AvApplicationsMonitor.getContext(this.monitor).startActivity(intent);
            AvApplicationsMonitor.clearPending();
            AvApplicationsMonitor.clearState(this.monitor);
            // Action 1 or 2 kills the process and adds a type 1 report, and action 3 adds a type 4
            // report; any other value adds nothing.
            switch (AvApplicationsMonitor.getUserAction()) {
                case 1:
                case 2:
                    DeviceInfo.killProcess(processName);
                    Reports.add(1, name);
                    break;
                case 3:
                    Reports.add(4, name);
                    break;
                default:
                    break;
            }
        }
        return 0;
    }

    @Override
    public final void handle(RequestReader request, ResponseWriter response) {
        // The reads must follow the request's field order: status, an int that is skipped, then
        // object name, package and threat name. The written response is handleThreat's result,
        // which is always 0.
        int status = request.readInt();
        request.readInt();
        String name = request.readString();
        String pkg = request.readString();
        String threatName = request.readString();
        response.writeInt(handleThreat(status, name, pkg, threatName, ScanController.classifyThreat(status, pkg)));
    }
}
