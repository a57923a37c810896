/*
 * Dialog button handler that only dismisses the dialog. The AboutActivity argument is accepted but
 * not kept.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvania.additional.gui.AboutActivity;

public final class DismissDialogListener
implements DialogInterface.OnClickListener {
    public DismissDialogListener(AboutActivity aboutActivity) {
    }

    public final void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }
}
