/*
 * Thread that asks the anti-theft facade to refresh; it does not keep the controller passed in.
 */
package unnamed;

import com.evvania.kmsshared.KMSApplication;

final class StatusRefreshThread extends Thread {
    StatusRefreshThread(LicenseController licenseController) {
    }

    @Override
    public final void run() {
        KMSApplication.getAntiThiefFacade().refresh();
    }
}
