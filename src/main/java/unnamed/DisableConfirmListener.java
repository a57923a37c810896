/*
 * Handles the warning dialog's confirming button: it closes the dialog and then calls onRefresh on
 * the page that created it.
 */
package unnamed;

import android.content.DialogInterface;

final class DisableConfirmListener implements DialogInterface.OnClickListener {
    private unnamed.IncompatibleAppsPage page;

    /* package */ DisableConfirmListener(unnamed.IncompatibleAppsPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      page.onRefresh();
    }
}
