/*
 * Handles the buttons of the code-entry dialog by moving the activity's code mode forward and
 * redrawing the code screen for the resulting mode.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvania.gui.KMSEnterCodeActivity;

public final class EnterCodeDialogListener implements DialogInterface.OnClickListener {

    private KMSEnterCodeActivity activity;

    public EnterCodeDialogListener(KMSEnterCodeActivity kmsentercodeactivity) {
        this.activity = kmsentercodeactivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i1) {
        // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE. Positive moves mode 1
        // to 2 and mode 5 to 6 and leaves other modes alone. Both buttons then redraw with the
        // current mode. Any other button does nothing.
        if (i1 == -1) {
            if (KMSEnterCodeActivity.getCodeMode(activity) == 1)
                KMSEnterCodeActivity.setCodeMode(activity, 2);
            else
            if (KMSEnterCodeActivity.getCodeMode(this.activity) == 5)
                KMSEnterCodeActivity.setCodeMode(activity, 6);
            ActivityHelper.updateCodeScreen(activity, KMSEnterCodeActivity.getCodeMode(activity), true);
        } else if (i1 == -2)
            ActivityHelper.updateCodeScreen(activity, KMSEnterCodeActivity.getCodeMode(activity), true);
    }

}
