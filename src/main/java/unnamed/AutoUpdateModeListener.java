/*
 * Applies a choice from the auto-update mode dialog. It enables or disables the owner's day and
 * time rows for the new mode, persists the mode, refreshes the mode subtitle and closes the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.dorrarex.kts.R;

final class AutoUpdateModeListener implements DialogInterface.OnClickListener {
    private AutoUpdateSettingsView owner;

    AutoUpdateModeListener(AutoUpdateSettingsView autoUpdateSettingsView) {
        this(autoUpdateSettingsView, (byte) 0);
    }

    private AutoUpdateModeListener(AutoUpdateSettingsView autoUpdateSettingsView, byte marker) {
        this.owner = autoUpdateSettingsView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Only indexes inside the mode array pass; the Cancel button's negative index is ignored.
        if (i >= 0 && i < this.owner.context.getResources().getStringArray(R.array.auto_update_modes).length) {
            boolean timeEnabled = true;
            // The day row stays enabled only in mode 0, and the time row in every mode but 2. Mode
            // 1, for example, enables time but disables day.
            this.owner.setItemFlag(1, i == 0);
            AutoUpdateSettingsView autoUpdateSettingsView = this.owner;
            if (i == 2) {
                timeEnabled = false;
            }
            autoUpdateSettingsView.setItemFlag(2, timeEnabled);
            this.owner.saveAutoUpdateMode(i);
            this.owner.setItemText(0, this.owner.getAutoUpdateSubtitle());
            dialogInterface.dismiss();
        }
    }
}
