/*
 * Handles a choice from an options dialog: index 0 deletes the current anti-spam item and index 1
 * moves it, each followed by dismissing the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvania.antispam.gui.AntiSpamListItemActivity;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {

    private AntiSpamListItemActivity activity;

    public ConfirmDialogClickListener(AntiSpamListItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any other index, including negative button codes, does nothing here.
        switch (which) {
            case 0:
                AntiSpamListItemActivity.deleteItem(this.activity);
                dialog.dismiss();
                break;
            case 1:
                AntiSpamListItemActivity.moveItem(this.activity);
                dialog.dismiss();
                break;
        }
    }
}
