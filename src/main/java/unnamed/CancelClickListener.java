package unnamed;

import android.content.DialogInterface;

/**
 * Only cancels the dialog; the controller argument is not kept.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
    CancelClickListener(ProtectionModeDialogController protectionModeDialogController) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
