/*
 * Receives the time chosen in the update time picker and stores it through saveTime, which saves
 * and refreshes state, then shows row 4 with the newly formatted time.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class UpdateTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    private AvUpdateSettingsPage fragment;
    UpdateTimeSetListener(AvUpdateSettingsPage fragment) {
        this(fragment, (byte) 0);
    }

    private UpdateTimeSetListener(AvUpdateSettingsPage fragment, byte unused) {
        this.fragment = fragment;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hour, int minute) {
        this.fragment.saveTime(hour, minute);
        this.fragment.setItemText(4, this.fragment.getTimeText());
    }
}
