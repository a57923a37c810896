package unnamed;

import com.evvania.updater.gui.KMSConfirmUpdateActivity;

/**
 * Runs on the UI thread when the update download ends: a complete download goes to the package
 * installer, a failed one closes the dialog.
 */
public final class CompletionRunnable implements Runnable {
    private KMSConfirmUpdateActivity activity;
    private boolean success;

    public CompletionRunnable(KMSConfirmUpdateActivity activity, boolean success) {
        this.activity = activity;
        this.success = success;
    }

    @Override
    public final void run() {
        // After a cancel request the cancel button's own handling closes the dialog.
        if (KMSConfirmUpdateActivity.isCancelRequested(activity)) return;
        if (success) {
            KMSConfirmUpdateActivity.startInstall(activity);
        } else {
            activity.finish();
        }
    }
}
