/*
 * When run, applies one progress value to the scan progress bar, but only after ProgressMaxUpdater
 * has set the maximum. Values that arrive earlier are dropped, not queued.
 */
package unnamed;

import com.evvania.antivirus.gui.AvScanFilesActivity;

public final class ProgressUpdater implements Runnable {

    private AvScanFilesActivity activity;
    private int progress;

    public ProgressUpdater(AvScanFilesActivity avscanfilesactivity, int i1) {
        this.activity = avscanfilesactivity;
        this.progress = i1;
    }

    @Override
    public final void run() {
        if (AvScanFilesActivity.isProgressMaxReady(activity))
            AvScanFilesActivity.getProgressBar(activity).setProgress(progress);
    }

}
