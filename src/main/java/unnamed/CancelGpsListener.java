/*
 * Negative-button handler of the enable-location dialog. It clears both flags, so
 * onEnablingFinished does nothing and a later tap can start a new prompt.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelGpsListener implements DialogInterface.OnClickListener {
    private SmsFindStateTask task;

    CancelGpsListener(SmsFindStateTask smssmsfindstatetask) {
        this.task = smssmsfindstatetask;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        this.task.owner.enabling = false;
        this.task.owner.dialogShown = false;
    }
}
