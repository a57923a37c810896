package unnamed;

import android.app.ActivityManager;

/**
 * Stops an app's processes through the ActivityManager calls of API level 8 and later.
 */
public final class ActivityManagerCompat {
    private ActivityManagerCompat() {
    }

    public static void killPackage(ActivityManager activityManager, String packageName) {
        activityManager.killBackgroundProcesses(packageName);
    }

    public static void forceStopPackage(ActivityManager activityManager, String packageName) {
        activityManager.forceStopPackage(packageName);
    }
}
