/*
 * Collects the installed browsers and the system default browser, finds which entry belongs to
 * BookmarkBlocker.BROWSER_PACKAGES, and condenses this into two display labels and a status code.
 * load scans the browser list once and records two indices: the known-browser match and the
 * default package's position. It then derives the labels and the status from those two indices
 * alone. The public fields are filled only by load.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public final class BrowserState {
    public String defaultLabel;
    public int knownIndex = -1;
    public List browsers;
    public String selectedPackage;
    public String selectedLabel;
    // 0: known browser is the default, 1: no default among several browsers,
    // 2: default differs from the known browser, 3: no known browser found
    public int status;
    private int defaultIndex = -1;
    private ResolveInfo defaultInfo;

    /**
     * Compares the name against each entry of BROWSER_PACKAGES in turn; a null name returns false
     * without scanning.
     */
    public static boolean isKnownBrowser(String packageName) {
        boolean isKnown = false;
        if (packageName != null) {
            for (String stubManagerPackageName : BookmarkBlocker.BROWSER_PACKAGES) {
                if (packageName.equals(stubManagerPackageName)) {
                    return true;
                }
            }
        }
        return isKnown;
    }

    public static BrowserState load(PackageManager packageManager, Context context) {
        BrowserState browserInfo = new BrowserState();
        browserInfo.browsers = DeviceInfo.getBrowsers(packageManager);
        browserInfo.defaultInfo = DeviceInfo.getDefaultBrowser(packageManager);
        // When several entries match, the later index wins for both knownIndex and defaultIndex,
        // because each match overwrites the previous value.
        for (int i = 0; i < browserInfo.browsers.size(); i++) {
            ResolveInfo pkg = (ResolveInfo) browserInfo.browsers.get(i);
            if (isKnownBrowser(pkg.activityInfo.applicationInfo.packageName)) {
                browserInfo.knownIndex = i;
            }
            if (pkg.activityInfo.applicationInfo.packageName.equals(browserInfo.defaultInfo.activityInfo.applicationInfo.packageName)) {
                browserInfo.selectedPackage = browserInfo.defaultInfo.activityInfo.applicationInfo.packageName;
                browserInfo.defaultIndex = i;
            }
        }
        // The label falls back in order: the default browser's name, then the name of the only
        // installed browser, then the "not set" string. For example, two browsers and no default
        // among them give the string.
        if (browserInfo.defaultIndex != -1) {
            browserInfo.selectedLabel = packageManager.getApplicationLabel(((ResolveInfo) browserInfo.browsers.get(browserInfo.defaultIndex)).activityInfo.applicationInfo).toString();
        } else if (browserInfo.browsers.size() == 1) {
            browserInfo.selectedLabel = packageManager.getApplicationLabel(((ResolveInfo) browserInfo.browsers.get(0)).activityInfo.applicationInfo).toString();
        } else {
            browserInfo.selectedLabel = context.getString(com.dorrarex.kts.R.string.settings_detail_ap_info_currentbrowser_not_set);
        }
        if (browserInfo.knownIndex != -1) {
            browserInfo.defaultLabel = packageManager.getApplicationLabel(((ResolveInfo) browserInfo.browsers.get(browserInfo.knownIndex)).activityInfo.applicationInfo).toString();
        } else {
            browserInfo.defaultLabel = context.getString(com.dorrarex.kts.R.string.settings_detail_ap_info_defaultbrowser_not_found);
        }
        // The order of checks matters: with no known browser the result is 3 even if a default
        // exists. With one known browser and no default, the result is 2, because defaultIndex -1
        // differs from knownIndex 0.
        if (browserInfo.knownIndex == -1) {
            browserInfo.status = 3;
        } else if (browserInfo.defaultIndex == -1 && browserInfo.browsers.size() > 1) {
            browserInfo.status = 1;
        } else if (browserInfo.defaultIndex != browserInfo.knownIndex) {
            browserInfo.status = 2;
        } else {
            browserInfo.status = 0;
        }
        return browserInfo;
    }
}
