/*
 * Handles a pick in the auto-update mode dialog. A valid index sets row 3's flag only for mode 0
 * and row 4's flag for any mode but 2, stores the mode, refreshes row 2's text and closes the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.dorrarex.kts.R;

final class AutoUpdateModeClickListener implements DialogInterface.OnClickListener {
    private AvUpdateSettingsPage fragment;

    AutoUpdateModeClickListener(AvUpdateSettingsPage fragment) {
        this(fragment, (byte) 0);
    }

    private AutoUpdateModeClickListener(AvUpdateSettingsPage fragment, byte unused) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The Cancel button delivers a negative which, so it fails this check and changes nothing.
        if (which >= 0 && which < this.fragment.context.getResources().getStringArray(R.array.auto_update_modes).length) {
            this.fragment.setItemFlag(3, which == 0);
            this.fragment.setItemFlag(4, which != 2);
            this.fragment.saveUpdateMode(which);
            this.fragment.setItemText(2, this.fragment.getUpdateModeText());
            dialog.dismiss();
        }

    }
}
