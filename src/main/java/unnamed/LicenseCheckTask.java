/*
 * Runnable that starts the controller's market license check, so LicenseCheckController can run it
 * off the caller's thread.
 */
package unnamed;

final class LicenseCheckTask implements Runnable {
    private LicenseCheckController owner;
    LicenseCheckTask(LicenseCheckController controller) {
        super();
        this.owner = controller;
    }
    
    @Override
    public final void run() {
        this.owner.callback.startCheck();
    }
}
