/*
 * Watches log lines tagged activitymanager for entries containing Starting or Displayed. On each
 * such line it checks the package at the top of the running task list against the synced app
 * control mode: in white-list mode any package that is not listed is restricted, and in black-list
 * mode any listed package is. A restricted package that is installed, is not a system app, is not
 * a home-screen app and is not this app gets a report event, and the lock activity is started for
 * it. Each list is replaced and read under its own lock object, and the mandatory set is locked on
 * itself.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.evvania.endpoint.appfiltering.gui.ApplicationLockActivity;
import com.evvania.kmsshared.reports.Reports;
import com.evvania.libadminkit.Settings$AppControlEntry;
import com.evvania.libadminkit.Settings$AppControlSettings;
import com.evvania.libadminkit.Settings$AppControlSettings$Mode;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AppLaunchMonitor implements LogFilter {
    private Context context;
    /**
     * Created empty and returned as is by getLockedPackages.
     */
    private Set lockedPackages;
    private static String serviceName = "activitymanager";
    private HashSet whiteList;
    private Object whiteListLock;
    private HashSet blackList;
    private Object blackListLock;
    private Settings$AppControlSettings$Mode mode;
    private Set mandatoryList;
    /**
     * Substrings of a log line that trigger the foreground check.
     */
    private static String[] processStates;

    private boolean isInWhiteList(String packageName) {
        boolean contains;
        synchronized (whiteListLock) {
            contains = this.whiteList.contains(packageName);
        }
        return contains;
    }

    private boolean isInBlackList(String packageName) {
        boolean contains;
        synchronized (blackListLock) {
            contains = this.blackList.contains(packageName);
        }
        return contains;
    }

    static {
        AppLaunchMonitor.processStates = new String[] { "Starting", "Displayed" };
    }

    /**
     * Starts in black-list mode with empty lists, the defaults of the administration settings,
     * until setAppControl hands on the synced ones.
     */
    public AppLaunchMonitor(final Context context) {
        this.context = context;
        this.lockedPackages = new HashSet();
        this.whiteList = new HashSet();
        this.whiteListLock = new Object();
        this.blackList = new HashSet();
        this.blackListLock = new Object();
        this.mandatoryList = new LinkedHashSet();
        this.mode = Settings$AppControlSettings$Mode.BlackList;
    }

    /**
     * Takes the mode and the package names of the entries of the synced app control settings.
     */
    public final void setAppControl(final Settings$AppControlSettings appControl) {
        synchronized (whiteListLock) {
            // Only the package name of each entry is kept, so the membership tests compare plain
            // names.
            copyPackages(appControl.whiteList, this.whiteList);
        }
        synchronized (blackListLock) {
            copyPackages(appControl.blackList, this.blackList);
        }
        // The mode is written without a lock, separately from the list updates above.
        this.mode = appControl.mode;
        synchronized (mandatoryList) {
            this.mandatoryList.clear();
            this.mandatoryList.addAll(appControl.mandatoryList);
        }
    }

    /**
     * The entries of the mandatory list whose package is not installed, in the list's order.
     */
    public final Set getUninstalledApps() {
        final Set uninstalled = new LinkedHashSet();
        synchronized (mandatoryList) {
            final Iterator iterator = this.mandatoryList.iterator();
            while (iterator.hasNext()) {
                final Settings$AppControlEntry entry = (Settings$AppControlEntry) iterator.next();
                try {
                    // getApplicationInfo throws NameNotFoundException for a package that is not
                    // installed, and that exception is what puts the entry in the result.
                    this.context.getPackageManager().getApplicationInfo(entry.packageName, 0);
                }
                catch (PackageManager.NameNotFoundException ex) {
                    uninstalled.add(entry);
                }
            }
        }
        return uninstalled;
    }

    private static void copyPackages(final Set entries, final Set packages) {
        packages.clear();
        final Iterator iterator = entries.iterator();
        while (iterator.hasNext()) {
            packages.add(((Settings$AppControlEntry) iterator.next()).packageName);
        }
    }

    private boolean isForegroundAppLocked() {
        boolean locked = false;
        // Takes the package of the top activity of the first running task; get(0) needs the
        // returned list to hold at least one task.
        final String topPackage = ((ActivityManager.RunningTaskInfo)((ActivityManager)this.context.getSystemService("activity")).getRunningTasks(1).get(0)).topActivity.getPackageName();
        // For example, with only package a listed, a top package b is restricted in white-list
        // mode, and in black-list mode only a is restricted.
        final boolean restricted = (this.mode == Settings$AppControlSettings$Mode.WhiteList && !this.isInWhiteList(topPackage)) || (this.mode == Settings$AppControlSettings$Mode.BlackList && this.isInBlackList(topPackage));
        if (restricted && !this.isOwnPackage(topPackage)) {
            final PackageManager packageManager = this.context.getPackageManager();
            ApplicationInfo applicationInfo = null;
            try {
                applicationInfo = packageManager.getApplicationInfo(topPackage, 0);
            }
            catch (PackageManager.NameNotFoundException ex) {}
            // A package that is not installed yields null info, so it is never locked.
            final int installed = (applicationInfo != null) ? 1 : 0;
            int systemApp;
            // flag 0x1 is ApplicationInfo.FLAG_SYSTEM
            if (installed != 0 && (applicationInfo.flags & 0x1) != 0x0) {
                systemApp = 1;
            }
            else {
                systemApp = 0;
            }
            final int launcher = isLauncherPackage(topPackage, packageManager) ? 1 : 0;
            // A restricted system app or home-screen app never triggers the report or the lock
            // screen.
            if (installed != 0 && systemApp == 0 && launcher == 0) {
                this.reportLockEvent(packageManager, applicationInfo);
                this.showLockScreen(topPackage);
                locked = true;
            }
        }
        return locked;
    }

    public final Set getLockedPackages() {
        return this.lockedPackages;
    }

    private void showLockScreen(final String packageName) {
        final Intent intent = new Intent(this.context, ApplicationLockActivity.class);
        intent.addFlags(268435456);
        intent.addFlags(67108864);
        intent.addFlags(8388608);
        intent.addFlags(1073741824);
        // The lock activity receives the blocked package in the extra app_lock_activity_package.
        intent.putExtra("app_lock_activity_package", packageName);
        this.context.startActivity(intent);
    }

    private void reportLockEvent(final PackageManager packageManager, final ApplicationInfo applicationInfo) {
        final String packageName = applicationInfo.packageName;
        final CharSequence loadLabel = applicationInfo.loadLabel(packageManager);
        // The mode and lists are checked again here, so if setAppControl changed them after the
        // foreground check and the package now matches neither case, the IllegalArgumentException
        // below propagates out of matches.
        final boolean notWhiteListed = this.mode == Settings$AppControlSettings$Mode.WhiteList && !this.isInWhiteList(packageName);
        final boolean blackListed = this.mode == Settings$AppControlSettings$Mode.BlackList && this.isInBlackList(packageName);
        int eventId;
        if (notWhiteListed) {
            // Event 48 records a package outside the white list and event 47 a package on the
            // black list; both carry the app label and the package name.
            eventId = 48;
        }
        else {
            if (!blackListed) {
                throw new IllegalArgumentException("Report event called for package not in black list or from white list");
            }
            eventId = 47;
        }
        Reports.add(eventId, String.valueOf(loadLabel), packageName);
    }

    private static boolean isLauncherPackage(final String packageName, final PackageManager packageManager) {
        final Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.HOME");
        intent.setPackage(packageName);
        // A package counts as a launcher when it has an activity that resolves MAIN with the HOME
        // category.
        return packageManager.resolveActivity(intent, 0) != null;
    }

    private boolean isOwnPackage(final String packageName) {
        return packageName.equals(this.context.getPackageName());
    }

    @Override
    public final String getTag() {
        return AppLaunchMonitor.serviceName;
    }

    @Override
    public final boolean matches(final String line) {
        boolean locked = false;
        // The foreground check runs at most once per line, on the first state word found. Lines
        // containing neither word return false without querying the activity manager.
        final String[] processStates = AppLaunchMonitor.processStates;
        for (int length = processStates.length, i = 0; i < length; ++i) {
            if (line.contains(processStates[i])) {
                locked = this.isForegroundAppLocked();
                break;
            }
        }
        return locked;
    }
}
