/*
 * Listens to the what-to-hide multi-choice dialog. The array passed in is the dialog's own
 * checked-state array, which the dialog updates as entries are ticked. Only the Save button copies
 * it into the owner and settings and refreshes the row subtitle; any other button leaves the saved
 * flags unchanged.
 */
package unnamed;

import android.content.DialogInterface;

import com.dorrarex.kts.R;

final class WhatHideChoiceListener implements DialogInterface.OnClickListener, DialogInterface.OnMultiChoiceClickListener {
    /**
     * The same array given to setMultiChoiceItems, so it always holds the current ticks.
     */
    private boolean[] checkedItems;
    private PrivacySettingsView owner;

    public WhatHideChoiceListener(PrivacySettingsView privacySettingsView, boolean[] checkedItems) {
        this.owner = privacySettingsView;
        this.checkedItems = checkedItems;
    }

    private void saveSelection() {
        // The owner takes this array itself as its new hiddenItems. Each position is then saved
        // under its key (2, 3, 6, 4, 5), in the order loadState reads them back.
        this.owner.hiddenItems = this.checkedItems;
        this.owner.privacySettings.setValue(2, this.owner.hiddenItems[0]);
        this.owner.privacySettings.setValue(3, this.owner.hiddenItems[1]);
        this.owner.privacySettings.setValue(6, this.owner.hiddenItems[2]);
        this.owner.privacySettings.setValue(4, this.owner.hiddenItems[3]);
        this.owner.privacySettings.setValue(5, this.owner.hiddenItems[4]);
        this.owner.privacySettings.save();
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // -1 is the positive (Save) button. The Cancel button's -2 falls through, discarding the
        // ticks.
        if (i == -1) {
            saveSelection();
            this.owner.setItemText(0, this.owner.decorateTitle(0, this.owner.context.getString(R.string.str_pp_settings_item4_subtitle)));
            dialogInterface.dismiss();
        }
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i, boolean isChecked) {
    }
}
