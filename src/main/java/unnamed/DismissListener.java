package unnamed;

import android.view.View;

import com.evvania.updater.gui.KMSConfirmUpdateActivity;

/**
 * Cancel button of the update download: stops the download. Opened from the app's own screens the
 * dialog just closes; opened by the automatic update check it asks first whether to skip this
 * version (dialog 1).
 */
public final class DismissListener implements View.OnClickListener {
    private final KMSConfirmUpdateActivity owner;

    public DismissListener(KMSConfirmUpdateActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        KMSConfirmUpdateActivity.setCancelRequested(owner, true);
        if (KMSConfirmUpdateActivity.isFromGui(owner)) {
            owner.finish();
        } else {
            owner.showDialog(1);
        }
    }
}
