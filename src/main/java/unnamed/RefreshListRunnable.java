/*
 * Runnable that, when run, calls onDataChanged on the KMSBaseListActivity it was built with, so a
 * list refresh can be queued as a task.
 */
package unnamed;

import com.evvania.gui.KMSBaseListActivity;

public final class RefreshListRunnable implements Runnable {
    private KMSBaseListActivity activity;
    private LicenseState licenseState;

    public RefreshListRunnable(KMSBaseListActivity p, LicenseState m) {
        activity = p;
        licenseState = m;
    }

    @Override
    public final void run() {
        activity.onDataChanged();
    }
}
