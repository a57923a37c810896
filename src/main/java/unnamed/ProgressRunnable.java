package unnamed;

import com.evvania.updater.gui.KMSConfirmUpdateActivity;

/**
 * Runs on the UI thread while the update downloads: the dialog shows its progress view.
 */
public final class ProgressRunnable implements Runnable {
    private KMSConfirmUpdateActivity activity;
    private int percent;

    public ProgressRunnable(KMSConfirmUpdateActivity activity, int percent) {
        this.activity = activity;
        this.percent = percent;
    }

    @Override
    public final void run() {
        // The progress bar is indeterminate, so the percent only switches the view.
        KMSConfirmUpdateActivity.setProgressState(activity, 2);
        KMSConfirmUpdateActivity.refreshViewState(activity);
    }
}
