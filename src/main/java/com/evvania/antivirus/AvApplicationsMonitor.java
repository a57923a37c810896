package com.evvania.antivirus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import unnamed.AppsMonitorThread;
import unnamed.StringQueue;

/**
 * Scans each app as it is installed or replaced: the receiver queues the app's APK path and
 * AppsMonitorThread scans it. The threat prompt's answer comes back through setUserAction.
 */
public final class AvApplicationsMonitor extends BroadcastReceiver {
    private static final Object answerLock = new Object();
    private static boolean answered = false;
    private static int userAction = 3;

    private final Context context;
    private final StringQueue queue = new StringQueue(this, 10);
    private volatile boolean busy = false;
    private volatile String currentPackage;

    public AvApplicationsMonitor(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        context.registerReceiver(this, filter);
        AppsMonitorThread thread = new AppsMonitorThread(this);
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getData() == null) return;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(intent.getData().getSchemeSpecificPart(), 0);
            if (info.sourceDir != null) queue.put(info.sourceDir);
        } catch (PackageManager.NameNotFoundException e) {
            // Removed again before it could be queued.
        }
    }

    public static StringQueue getQueue(AvApplicationsMonitor monitor) {
        return monitor.queue;
    }

    public static void setBusy(AvApplicationsMonitor monitor, boolean busy) {
        monitor.busy = busy;
    }

    public static boolean isBusy(AvApplicationsMonitor monitor) {
        return monitor.busy;
    }

    public static void setCurrentPackage(AvApplicationsMonitor monitor, String currentPackage) {
        monitor.currentPackage = currentPackage;
    }

    public static String getCurrentPackage(AvApplicationsMonitor monitor) {
        return monitor.currentPackage;
    }

    public static Context getContext(AvApplicationsMonitor monitor) {
        return monitor.context;
    }

    public static void clearState(AvApplicationsMonitor monitor) {
        monitor.currentPackage = null;
    }

    /**
     * Called by the threat prompt with the user's choice (1 delete, 2 uninstall, 3 skip).
     */
    public static void setUserAction(int action) {
        synchronized (answerLock) {
            userAction = action;
            answered = true;
            answerLock.notifyAll();
        }
    }

    /**
     * Waits until the prompt has been answered, then clears the answer for the next prompt.
     */
    public static void clearPending() {
        synchronized (answerLock) {
            while (!answered) {
                try {
                    answerLock.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
            answered = false;
        }
    }

    public static int getUserAction() {
        synchronized (answerLock) {
            return userAction;
        }
    }
}
