package unnamed;

import com.evvania.kmsshared.KMSApplication;

/**
 * Started by KMSApplication.startLicenseCheck(): runs the licence check on its own thread, since it
 * may reach the network.
 */
public final class AppInitTask implements Runnable {
    private final KMSApplication application;

    public AppInitTask(KMSApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        application.checkLicenseIfNeeded();
    }
}
