/*
 * Saves the time picked in the update-time dialog through the owner. The owner stores it as
 * milliseconds since midnight, and the time row is then refreshed by formatting that saved value.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    private AutoUpdateSettingsView owner;

    TimeSetListener(AutoUpdateSettingsView autoUpdateSettingsView) {
        this(autoUpdateSettingsView, (byte) 0);
    }

    private TimeSetListener(AutoUpdateSettingsView autoUpdateSettingsView, byte marker) {
        this.owner = autoUpdateSettingsView;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int i, int minute) {
        // Saving first means getTimeText reads the value just stored.
        this.owner.saveTime(i, minute);
        this.owner.setItemText(2, this.owner.getTimeText());
    }
}
