/*
 * Static entry point that holds one shared ScanController, so every screen controls and watches
 * the same scan. Each method passes straight through to that controller, with no state of its own.
 */
package unnamed;

import com.norsavia.antivirus.AvObjectScanner;

public final class ScanFacade {
    private static ScanController instance = new ScanController();

    public static void setUserAction(int userAction, boolean silentMode) {
        instance.setUserAction(userAction, silentMode);
    }

    public static boolean isRunning() {
        return instance.isRunning();
    }

    public static synchronized void addListener(ScanProgressListener scanlistener2) {
        instance.addListener(scanlistener2);
    }

    public static synchronized void removeListener(ScanProgressListener scanlistener2) {
        instance.removeListener(scanlistener2);
    }

    public static void cancel() {
        instance.cancel();
    }

    public static int getScanMode() {
        return instance.getScanMode();
    }

    public static int getTotalItems() {
        return instance.getTotalItems();
    }

    public static int getDetectedCount() {
        return instance.getDetectedCount();
    }

    public static int getScannedCount() {
        return instance.getScannedCount();
    }

    public static int getUninstalledCount() {
        return instance.getUninstalledCount();
    }

    public static int getQuarantinedCount() {
        return instance.getQuarantinedCount();
    }

    public static int getFailedCount() {
        return instance.getFailedCount();
    }

    public static void pause() {
        instance.pause();
    }

    public static boolean isPaused() {
        return instance.isPaused();
    }

    public static void resume() {
        instance.resume();
    }

    public static int getThreatCount() {
        return instance.getThreatCount();
    }

    public static String formatElapsedTime() {
        return instance.formatElapsedTime();
    }

    /**
     * The flag argument becomes the scan-processes flag. Scanning external storage is always
     * false, because startScanInternal passes false whatever its own argument is. Returns null if
     * a scan is already running.
     */
    public static final synchronized Thread startScan(AvObjectScanner avobjectscanner, int i, String s, boolean flag) {
        return startScanInternal(avobjectscanner, i, s, false, flag);
    }

    private static Thread startScanInternal(AvObjectScanner avobjectscanner, int i, String s, boolean flag, boolean flag1) {
        return instance.startScan(avobjectscanner, i, s, false, flag1);
    }
}
