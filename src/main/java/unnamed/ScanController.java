/*
 * Runs one antivirus scan at a time and keeps its counters. startScan resets the state and starts
 * a ScanRunnable thread, which calls back into scanPath, scanInstalledApps and scanProcesses. The
 * scan engine reports each event through handle. handle decodes the event, classifies the threat
 * and passes it to handleEvent, which updates counters, notifies ScanProgressListeners and returns
 * 2 to ask for cancellation or 0 to continue. Threat handling can open a user-action screen and
 * block the scan thread in waitWhilePaused until resume is called. The counters are plain fields:
 * the scan thread writes them and the getters read them from other threads.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;

import com.norsavia.antivirus.AvObjectScanner;
import com.norsavia.antivirus.Quarantine;
import com.evvania.antivirus.gui.AvUserActionActivity;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.reports.Reports;

import java.io.File;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public final class ScanController implements RequestHandler {
    /**
     * True once pendingPackages has been checked against the package manager. startScan clears it,
     * so each scan resolves the set once.
     */
    private boolean packagesResolved;
    /**
     * When true, the "ask the user" setting opens no prompt, and the userAction set earlier is
     * used instead.
     */
    private boolean silentMode;

    AvObjectScanner scanner;
    int scanMode;
    String scanPath;
    boolean scanExternal;
    boolean scanProcesses;
    /**
     * Set by cancel(). While it is set, every event handled by handleEvent returns 2 to the
     * engine.
     */
    boolean cancelled;
    long elapsedTime;
    long startTime;

    PowerManager.WakeLock wakeLock;
    boolean running;
    /**
     * True while apps or processes are being scanned. Threats then go to killAndReport instead of
     * applyAction.
     */
    boolean listingApps;

    private ApplicationInfo currentApp;
    private long lastThreatReport;
    int totalItems;
    int threatCount;
    /**
     * Counts files deleted by applyAction, plus packages that resolvePackages later finds removed.
     */
    int uninstalledCount;
    /**
     * Counts skipped threats, type-2 events from sources 2-4 and 6-8, and packages sent for
     * uninstall. It is decremented when such a package is confirmed gone.
     */
    int actionCount;
    int quarantinedCount;
    int failedCount;
    private int scannedCount;
    /**
     * The last whole percentage sent to listeners. Progress is reported only when the percentage
     * rises above it.
     */
    private int lastPercent;
    int detectedCount;
    /**
     * Time of the last detection-count broadcast, used to send it at most every 300 ms.
     */
    private long lastFileTick;
    /**
     * Time of the last status-text broadcast, with the same 300 ms limit.
     */
    private long lastProgressTick;

    /**
     * Guarded by this object's monitor. The scan thread blocks in waitWhilePaused while it is
     * true.
     */
    private boolean paused;
    /**
     * 1 deletes, 2 quarantines (falling back to delete), 3 skips. applyAction sets it from the
     * settings, or from the prompt result.
     */
    private int userAction;

    // Packages scheduled for removal; checked later to count the ones actually uninstalled.
    private Set pendingPackages;
    /**
     * Guarded by synchronizing on the Vector itself. Every broadcast loop holds that lock while
     * iterating.
     */
    Vector listeners;

    public ScanController() {
        pendingPackages = new HashSet();
        listeners = new Vector();
    }

    public final void setUserAction(int userAction, boolean silentMode) {
        this.userAction = userAction;
        this.silentMode = silentMode;
    }

    public final boolean isRunning() {
        return running;
    }

    public final void cancel() {
        cancelled = true;
    }

    public final int getScanMode() {
        return scanMode;
    }

    public final int getTotalItems() {
        return totalItems;
    }

    public final int getDetectedCount() {
        return detectedCount;
    }

    public final int getScannedCount() {
        return scannedCount;
    }

    /**
     * Checks pending package removals first, so packages uninstalled after the prompt are counted.
     * Only the first call after a scan starts does this check.
     */
    public final int getUninstalledCount() {
        resolvePackages();
        return uninstalledCount;
    }

    public final int getQuarantinedCount() {
        return quarantinedCount;
    }

    public final int getFailedCount() {
        return failedCount;
    }

    /**
     * Takes effect the next time the scan thread calls waitWhilePaused, which happens at the start
     * of every event.
     */
    public final synchronized void pause() {
        paused = true;
    }

    public final boolean isPaused() {
        return paused;
    }

    public final synchronized void resume() {
        // Ignored when no scan is running. notify wakes the scan thread blocked in
        // waitWhilePaused.
        if (!running) return;
        paused = false;
        notify();
    }

    public final int getThreatCount() {
        return threatCount;
    }

    /**
     * Formats elapsedTime as h:mm:ss; 0x36ee80 is 3,600,000 ms, one hour. For example, 3,725,000
     * ms gives 1 hour, 2 minutes and 5 seconds, so "1:02:05". Hours are taken modulo 60. During a
     * scan the result is "0:00:00", because elapsedTime is only set when the scan ends.
     */
    public final String formatElapsedTime() {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append(elapsedTime / 0x36ee80L % 60L);
        stringbuffer.append(":");
        int i1 = (int)(elapsedTime / 60000L) % 60;
        if (i1 < 10)
            stringbuffer.append("0");
        stringbuffer.append(i1);
        stringbuffer.append(":");
        int j1 = (int)((elapsedTime / 1000L) % 60L);
        if (j1 < 10)
            stringbuffer.append("0");
        stringbuffer.append(j1);
        return stringbuffer.toString();
    }

    /**
     * A queued package that getPackageInfo can no longer find counts as uninstalled and moves from
     * actionCount to uninstalledCount. Packages still installed are simply dropped. The set is
     * cleared afterward, so each package is checked only once.
     */
    private void resolvePackages() {
        if (!packagesResolved) {
            PackageManager packagemanager = KMSApplication.sAppContext.getPackageManager();
            for (Iterator iterator = pendingPackages.iterator(); iterator.hasNext();) {
                String s1 = (String)iterator.next();
                try {
                    packagemanager.getPackageInfo(s1, 0);
                } catch (PackageManager.NameNotFoundException _ex) {
                    actionCount--;
                    uninstalledCount++;
                }
            }

            pendingPackages.clear();
            packagesResolved = true;
        }
    }

    public final void addListener(ScanProgressListener scanlistener2) {
        synchronized (listeners) {
            listeners.add(scanlistener2);
        }
    }

    public final void removeListener(ScanProgressListener scanlistener2) {
        synchronized (listeners) {
            listeners.remove(scanlistener2);
        }
    }

    /**
     * Returns null and changes nothing if a scan is already running. Otherwise it resets every
     * counter, records the start time used by the elapsed-time and throttle timers, and starts the
     * scan thread. running is cleared again by ScanRunnable when the scan ends.
     */
    public final synchronized Thread startScan(AvObjectScanner avobjectscanner, int i1, String s1, boolean flag, boolean flag1) {
        Object obj = null;
        if (!running) {
            running = true;
            cancelled = false;
            scanMode = i1;
            scanPath = s1;
            scanExternal = flag;
            scanProcesses = flag1;
            scanner = avobjectscanner;
            detectedCount = 0;
            totalItems = 0;
            threatCount = 0;
            uninstalledCount = 0;
            actionCount = 0;
            quarantinedCount = 0;
            elapsedTime = 0L;
            failedCount = 0;
            scannedCount = 0;
            lastPercent = 0;
            pendingPackages.clear();
            packagesResolved = false;
            startTime = SystemClock.elapsedRealtime();
            lastFileTick = startTime;
            lastProgressTick = startTime;
            Thread thread = new Thread(new ScanRunnable(this));
            obj = thread;
            ((Thread) (thread)).start();
            // The thread is already running at this point, so listeners may get scan events before
            // onReset.
            synchronized (listeners) {
                Iterator iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    ScanProgressListener scanlistener2 = (ScanProgressListener)iterator.next();
                    scanlistener2.onReset();
                }
            }
        }
        return ((Thread) (obj));
    }

    /**
     * Keeps only apps whose APK sits in the same directory as this app's own APK, and drops uid 0
     * and anything under /system. If this app's own info cannot be found, nothing is scanned. A
     * null installed list still sends one empty progress event.
     */
    void scanInstalledApps(int i1) {
        listingApps = true;
        List list = KMSApplication.sAppContext.getPackageManager().getInstalledApplications(0);
        if (list != null) {
            Iterator iterator = list.iterator();
            Object obj = null;
            ApplicationInfo applicationinfo = getOwnApplicationInfo();
            if (applicationinfo != null) {

                obj = (new File(applicationinfo.sourceDir)).getParentFile();

                while (iterator.hasNext()) {
                    ApplicationInfo applicationinfo1 = (ApplicationInfo)iterator.next();
                    if (!((File) (obj)).equals((new File(applicationinfo1.sourceDir)).getParentFile()) || applicationinfo1.uid == 0 || applicationinfo1.sourceDir.startsWith("/system"))
                        iterator.remove();
                }
                scanApps(list, i1);
            }
        } else {
            scanApps(null, i1);
        }
        listingApps = false;
    }

    /**
     * Scans each app's source path with this controller as the callback, then sends a type-0 event
     * so scannedCount goes up once per app. A null list sends one such event.
     */
    private void scanApps(List list, int i1) {
        if (list != null) {
            for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                currentApp = (ApplicationInfo)iterator.next();
                scanPath(currentApp.sourceDir, i1, null, this);
                handleEvent(0, 0, null, null, null, AvObjectScanner.ThreatType.None);
            }

        } else {
            handleEvent(0, 0, null, null, null, AvObjectScanner.ThreatType.None);
        }
    }

    /**
     * When scanner.checkPath accepts the path, it goes through scanObjects together with the extra
     * folder list. Otherwise it is scanned as a single object and the list is ignored. The
     * engine's result is returned unchanged.
     */
    final int scanPath(String s1, int i1, String as1[], RequestHandler reqhnd) {
        if (scanner.checkPath(s1)) {
            return scanner.scanObjects(s1, i1, as1, reqhnd);
        }
        else {
            return scanner.scanObject(s1, i1, reqhnd);
        }
    }

    private void notifyTotal(int i1) {
        synchronized (listeners) {
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                ScanProgressListener scanlistener2 = (ScanProgressListener)iterator.next();
                scanlistener2.onTotalChanged(i1);
            }
        }
    }

    /**
     * Looks up each running process name as a package name. Names that are not packages, uid 0
     * apps and /system apps are skipped. The remaining apps set totalItems before the scan starts,
     * and a type-8 summary report is logged afterward. "activity" is Context.ACTIVITY_SERVICE.
     */
    final void scanProcesses(int i1) {
        listingApps = true;
        ActivityManager activitymanager = (ActivityManager)KMSApplication.sAppContext.getSystemService("activity");
        List list = activitymanager.getRunningAppProcesses();
        Vector appList;
        PackageManager packagemanager;
        if (list != null) {
            packagemanager = KMSApplication.sAppContext.getPackageManager();
            Iterator iterator = list.iterator();
            appList = new Vector();
            while (iterator.hasNext()) {
                android.app.ActivityManager.RunningAppProcessInfo runningappprocessinfo = (android.app.ActivityManager.RunningAppProcessInfo)iterator.next();
                try {
                    PackageInfo packageinfo = packagemanager.getPackageInfo(runningappprocessinfo.processName, 0);
                    if (packageinfo != null && packageinfo.applicationInfo.uid != 0 && !packageinfo.applicationInfo.sourceDir.startsWith("/system"))
                        appList.add(packageinfo.applicationInfo);
                } catch (PackageManager.NameNotFoundException _ex) {
                }
            }

            totalItems = appList.size();
            notifyTotal(totalItems);
            scanApps(appList, i1);
        } else {
            totalItems = 0;
            notifyTotal(totalItems);
            scanApps(null, i1);
        }
        Reports.add(8, new Serializable[]{
            scanPath, Integer.valueOf(detectedCount), Integer.valueOf(threatCount), Integer.valueOf(failedCount), Integer.valueOf(quarantinedCount), Integer.valueOf(uninstalledCount), Integer.valueOf(actionCount)
        });
        listingApps = false;
    }

    /**
     * Only event type 1 is classified. A name containing "Monitor.", "RiskTool." or "RemoteAdmin."
     * is riskware, "Adware." is adware, and anything else is malware. For example, type 1 with
     * "Adware.X" gives Adware, and type 0 with any name gives None. For type 1, s1 must not be
     * null.
     */
    public static AvObjectScanner.ThreatType classifyThreat(int i1, String s1) {
        AvObjectScanner.ThreatType threattype = AvObjectScanner.ThreatType.None;
        if (i1 == 1)
            threattype = s1.contains("Monitor.") || s1.contains("RiskTool.") || s1.contains("RemoteAdmin.") ? AvObjectScanner.ThreatType.Riskware : s1.contains("Adware.") ? AvObjectScanner.ThreatType.Adware : AvObjectScanner.ThreatType.Malware;
        return threattype;
    }

    /**
     * Reads the event fields in a fixed order: type, source, then three strings. The int written
     * back tells the engine whether to cancel.
     */
    @Override
    public final void handle(RequestReader requestreader, ResponseWriter responsewriter) {
        int eventType = requestreader.readInt();
        int eventSrc = requestreader.readInt();
        String str1 = requestreader.readString();
        String str2 = requestreader.readString();
        String str3 = requestreader.readString();
        AvObjectScanner.ThreatType threatType = classifyThreat(eventType, str2);
        responsewriter.writeInt(handleEvent(eventType, eventSrc, str1, str2, str3, threatType));
    }

    /**
     * Every event first blocks while paused, so pausing stalls the engine at its next callback.
     * Type 1 counts a threat, 0 counts a scanned item, 5 carries status text, 2 is a per-item
     * result, 3 asks for an action and 10 counts a failure. Any other type only does the pause
     * check.
     */
    private int handleEvent(int eventType, int eventSrc, String str1, String str2, String str3, AvObjectScanner.ThreatType threattype) {
        long l1 = SystemClock.elapsedRealtime();
        if (l1 - lastThreatReport >= 60000) lastThreatReport = l1;
        waitWhilePaused();
        boolean flag = false;
        switch (eventType)
        {
        case 1: // '\001'
            threatCount++;
            Reports.add(3, new Serializable[] {
                str3, str2, Integer.valueOf(60)
            });
            KMSApplication.incrementRetryCounter();
            DeviceInfo.onThreatFound();
            synchronized (listeners) {
                Iterator iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next();
                }
            }
            // When antivirus setting 1 is true, the threat is only counted and reported, and no
            // action is taken here.
            boolean flag1 = ((Boolean)((AntivirusSettings)SettingsRegistry.getInstance().getSection(0)).getValue(1)).booleanValue();
            if (flag1) break;
            // During app or process scans, the owning package is killed and offered for uninstall.
            // Otherwise applyAction handles the file.
            if (listingApps) killAndReport(str2, str1, threattype);
            else applyAction(str2, str1, threattype);
            break;

        case 0: // '\0'
            scannedCount++;
            // The percentage uses integer division, so listeners are called at most once per whole
            // percent. They receive scannedCount, not the percentage. For example, with totalItems
            // 250, scannedCount 3 gives 1%. While totalItems is still 0 because counting has not
            // finished, no progress is sent.
            if (totalItems != 0) {
                int i2 = (scannedCount * 100) / totalItems;
                if (i2 - lastPercent > 0) {
                    lastPercent = i2;
                    synchronized (listeners) {
                        for (Iterator iterator1 = listeners.iterator(); iterator1.hasNext();) {
                            ScanProgressListener selistener2_1 = (ScanProgressListener)iterator1.next();
                            selistener2_1.onProgressUpdate(scannedCount);
                        }
                    }
                }
            }
            break;

        case 5: // '\005'
            long l3 = SystemClock.elapsedRealtime();
            // Status text is limited to one update every 300 ms. In process-scan mode (4) it is
            // prefixed with the current app's process name.
            if (l3 - lastProgressTick >= 300) {
                lastProgressTick = l3;
                if (scanMode == 4) str3 = (new StringBuilder())
                    .append(currentApp.processName)
                    .append(" : ")
                    .append(str3)
                    .toString();
                synchronized (listeners) {
                    for (Iterator iterator2 = listeners.iterator(); iterator2.hasNext();) {
                        ScanProgressListener selistener2_2 = (ScanProgressListener)iterator2.next();
                        selistener2_2.onStatusText(str3);
                    }
                }
            }
            break;

        case 2: // '\002'
            int i1 = 0;
            // Sources 0, 1 and 5 count as detections, and sources 2-4 and 6-8 count as actions.
            // Other sources change no counter, but they still reach the count broadcast below.
            switch (eventSrc)
            {
            case 0: // '\0'
            case 1: // '\001'
            case 5: // '\005'
                i1 = 1;
                break;

            case 2: // '\002'
            case 3: // '\003'
            case 4: // '\004'
            case 6: // '\006'
            case 7: // '\007'
            case 8: // '\b'
                flag = true;
                break;
            }
            if (i1 != 0)
                detectedCount++;
            else
            if (flag)
                actionCount++;
            long l2 = SystemClock.elapsedRealtime();
            // Listeners get the detection count at most every 300 ms, so the last few increments
            // may not be sent through this path.
            if (l2 - lastFileTick >= 300) {
                lastFileTick = l2;
                synchronized (listeners) {
                    Iterator iterator3 = listeners.iterator();
                    while (iterator3.hasNext()) {
                        ScanProgressListener selistener2_3 = (ScanProgressListener)iterator3.next();
                        selistener2_3.onCountChanged(detectedCount);
                    }
                }
            }
            break;

        case 3: // '\003'
            if (listingApps) killAndReport(str2, str1, threattype);
            else applyAction(str2, str1, threattype);
            break;

         case 10: // '\n'
            failedCount++;
            // The failure report uses the third string when it is present, otherwise the first.
            if (str3 == null) Reports.add(0, str1);
            else Reports.add(0, str3);
            break;
        };

        // Cancellation is only seen at event boundaries. 2 asks the engine to stop.
        return cancelled ? 2 : 0;
    }

    /**
     * Antivirus setting 2 chooses the action: 0 quarantines, 2 deletes, 3 skips, and 1 asks the
     * user unless silentMode is on. When asking, the prompt screen is started, the scan is paused,
     * and this thread blocks until resume. Whatever userAction holds when the thread wakes decides
     * the action. In silent mode, or with any other setting value, the existing userAction is
     * used.
     */
    private void applyAction(String s1, String s2, AvObjectScanner.ThreatType threattype) {
        int i1 = ((Integer)((AntivirusSettings)SettingsRegistry.getInstance().getSection(0)).getValue(2)).intValue();
        if (i1 == 0) userAction = 2;
        else if (i1 == 2) userAction = 1;
        else if (i1 == 3) userAction = 3;
        else if (i1 == 1 && !silentMode) {
            userAction = 1;
            Context context = KMSApplication.sAppContext;
            Intent intent = new Intent(KMSApplication.sAppContext, AvUserActionActivity.class);
            intent.addFlags(0x10000000);
            intent.putExtra("com.evvania.useraction.info", s1);
            intent.putExtra("com.evvania.useraction.file", s2);
            intent.putExtra("com.evvania.useraction.type", threattype);
            intent.putExtra("com.evvania.useraction.mode", 1);
            intent.putExtra("com.evvania.useraction.launchedfrom", 1);
            context.startActivity(intent);
            pause();
            waitWhilePaused();
        }
        switch(userAction) {
        case 2:
            Quarantine quarantine = AntivirusController.getQuarantine();
            // If the quarantine succeeds, it is counted, the original file is deleted and the
            // method returns. If there is no quarantine or it returns nonzero, control falls
            // through to plain deletion.
            if (quarantine != null && quarantine.quarantineFile(s2, s1) == 0) {
                quarantinedCount++;
                deleteFile(s2);
                return;
            }

        case 1:
            // A deleted file counts toward uninstalledCount and is reported as type 1. A failed
            // delete is reported as type 5.
            if (deleteFile(s2)) {
                uninstalledCount++;
                Reports.add(1, s2);
            } else {
                Reports.add(5, s2);
            }
            break;
        case 3:
            // A skipped threat counts as an action and is reported as type 4.
            actionCount++;
            Reports.add(4, s2);

       }
    }

    /**
     * Kills the package that owns the path, using ActivityManagerCompat from SDK 8 and DeviceInfo
     * below that; errors are only printed. Then it always prompts with the current app's label and
     * blocks until resume. Choosing delete or quarantine both request an uninstall. The package is
     * queued in pendingPackages and counted as an action until resolvePackages confirms it is
     * gone.
     */
    private void killAndReport(String s1, String s2, AvObjectScanner.ThreatType threattype) {
        String packageName = DeviceInfo.getPackageNameForPath(s2);
        Context context = KMSApplication.sAppContext;
        ActivityManager activitymanager = (ActivityManager)context.getSystemService("activity");
        int versionCode = Build.VERSION.SDK_INT;
        try {
            if (versionCode >= 8) ActivityManagerCompat.killPackage(activitymanager, packageName);
            else DeviceInfo.killPackage(activitymanager, packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PackageManager packagemanager = context.getPackageManager();
        Intent intent = new Intent(context, AvUserActionActivity.class);
        // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK, which is needed to start an activity from
        // the application context.
        intent.addFlags(0x10000000);
        intent.putExtra("com.evvania.useraction.info", s1);
        intent.putExtra("com.evvania.useraction.file", currentApp.loadLabel(packagemanager).toString());
        intent.putExtra("com.evvania.useraction.type", threattype);
        intent.putExtra("com.evvania.useraction.mode", 2);
        intent.putExtra("com.evvania.useraction.launchedfrom", 1);
        context.startActivity(intent);
        pause();
        waitWhilePaused();
        switch(userAction) {
        case 2:
        case 1:
            DeviceInfo.uninstallPackage(packageName);
            pendingPackages.add(packageName);
            actionCount++;
            break;
        }
    }

    /**
     * Loops because wait can return early. Interrupts are swallowed, so only resume clearing
     * paused ends the wait.
     */
    private synchronized void waitWhilePaused() {
        while (paused) try {
            wait();
        } catch (InterruptedException _ex) {
        }
    }

    /**
     * Returns false on any exception instead of throwing, so a failed delete only leads to a
     * failure report.
     */
    private static boolean deleteFile(String s1) {
        try {
            return new File(s1).delete();
        } catch (Exception _ex) {
            return false;
        }
    }

    /**
     * Returns null if the package manager does not know this app's own package name. Callers then
     * skip the app-directory scans.
     */
    static ApplicationInfo getOwnApplicationInfo() {
        Context context = KMSApplication.sAppContext;
        ApplicationInfo ai = null;
        try {
            ai =context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException _ex) {
        }
        return ai;
    }
}
