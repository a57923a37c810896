/*
 * When run, sets the maximum of the scan progress bar and then marks the maximum as ready.
 * ProgressUpdater drops progress values until that flag is set.
 */
package unnamed;

import com.evvania.antivirus.gui.AvScanFilesActivity;

public final class ProgressMaxUpdater implements Runnable {

    private AvScanFilesActivity activity;
    private int max;

    public ProgressMaxUpdater(AvScanFilesActivity avscanfilesactivity, int i1) {
        this.activity = avscanfilesactivity;
        max = i1;
    }

    @Override
    public final void run() {
        AvScanFilesActivity.getProgressBar(activity).setMax(max);
        AvScanFilesActivity.setProgressMaxReady(activity, true);
    }

}
