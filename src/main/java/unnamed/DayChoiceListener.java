/*
 * Handles a pick in the update-day dialog. A valid index is saved through the owner, which
 * converts it to the stored day number. The day row's text is then refreshed from the saved value
 * and the dialog closes.
 */
package unnamed;

import android.content.DialogInterface;

import com.dorrarex.kts.R;

final class DayChoiceListener implements DialogInterface.OnClickListener {
    private AutoUpdateSettingsView owner;

    DayChoiceListener(AutoUpdateSettingsView autoUpdateSettingsView) {
        this(autoUpdateSettingsView, (byte) 0);
    }

    private DayChoiceListener(AutoUpdateSettingsView autoUpdateSettingsView, byte marker) {
        this.owner = autoUpdateSettingsView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Negative indexes from the Cancel button, and anything past the week-day array, are
        // ignored.
        if (i >= 0 && i < this.owner.context.getResources().getStringArray(R.array.week_days).length) {
            this.owner.saveDay(i);
            this.owner.setItemText(1, this.owner.getDayName());
            dialogInterface.dismiss();
        }
    }
}
