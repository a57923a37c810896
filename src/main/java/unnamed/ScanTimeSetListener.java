/*
 * Applies a time picked in the TimePickerDialog of ScanSettingsFragment. A changed hour or minute
 * updates the fragment's fields and is stored under key 5 as milliseconds since midnight. It is
 * then saved and re-armed through updateCheckStates and redrawn in item 5's subtitle.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

final class ScanTimeSetListener implements TimePickerDialog.OnTimeSetListener
{
    private ScanSettingsFragment fragment;

    ScanTimeSetListener(ScanSettingsFragment fragment)
    {
        this(fragment, (byte)0);
    }

    private ScanTimeSetListener(ScanSettingsFragment fragment, byte unused)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onTimeSet(TimePicker picker, int hour_of_day, int minute)
    {
        // Picking the time that is already set does nothing, so no save or re-arm happens.
        if(this.fragment.hourOfDay != hour_of_day || this.fragment.minuteOfHour != minute)
        {
            this.fragment.hourOfDay = hour_of_day;
            this.fragment.minuteOfHour = minute;

            int hours = this.fragment.hourOfDay;
            int mins = this.fragment.minuteOfHour;
            // Example: 18:45 gives 60,000 × 1125 = 67,500,000 ms, which the fragment's constructor
            // splits back into 18 and 45.
            long millis = 60000L * (hours * 60 + mins);

            byte scantime_time = 5;
            this.fragment.settings.setValue(scantime_time, millis);

            this.fragment.updateCheckStates();
            ScanSettingsFragment this2 = this.fragment;

            byte value = 5;
            Context context = this.fragment.context;
            String string = context.getString(com.dorrarex.kts.R.string.str_av_scan_params_scantime_time_subtitle);

            String title = this2.decorateTitle(value, string);
            ScanSettingsFragment that2 = this.fragment;

            that2.setItemText(value, title);
        }
    }
}
