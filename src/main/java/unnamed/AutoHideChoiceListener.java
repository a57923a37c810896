/*
 * Handles a tap in the auto-hide delay dialog. A newly picked entry becomes the owner's selected
 * index, and the delay that index maps to in the owner's table is saved to the privacy settings.
 * The row's subtitle is then rebuilt and the dialog closes.
 */
package unnamed;

import android.content.DialogInterface;

import com.dorrarex.kts.R;

final class AutoHideChoiceListener implements DialogInterface.OnClickListener {
    private PrivacySettingsView owner;

    AutoHideChoiceListener(PrivacySettingsView privacySettingsView) {
        this(privacySettingsView, (byte) 0);
    }

    private AutoHideChoiceListener(PrivacySettingsView privacySettingsView, byte marker) {
        this.owner = privacySettingsView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Button presses arrive with negative indexes, and re-picking the current entry changes
        // nothing, so both are skipped. For example, picking index 3 stores delay 10 under key 9.
        if (i >= 0 && i != this.owner.selectedDelay) {
            this.owner.selectedDelay = i;
            this.owner.privacySettings.setValue(9, PrivacySettingsView.autoHideDelays[this.owner.selectedDelay]);
            this.owner.privacySettings.save();
            this.owner.setItemText(1, this.owner.decorateTitle(1, this.owner.context.getString(R.string.str_pp_settings_item1_subtitle)));
            dialogInterface.dismiss();
        }
    }
}
