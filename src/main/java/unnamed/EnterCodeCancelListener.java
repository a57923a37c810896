/*
 * Closes KMSEnterCodeActivity from a dialog: whichever button this listener is attached to, a
 * click finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvania.gui.KMSEnterCodeActivity;

public final class EnterCodeCancelListener implements DialogInterface.OnClickListener {
    private KMSEnterCodeActivity activity;

    public EnterCodeCancelListener(KMSEnterCodeActivity kMSEnterCodeActivity) {
        activity = kMSEnterCodeActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
