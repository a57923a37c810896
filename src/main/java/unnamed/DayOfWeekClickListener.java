/*
 * Handles taps in the day-of-week dialog that ScanSettingsFragment builds. A new valid choice
 * updates the fragment's dayIndex, is stored under settings key 6 as a Calendar day, and is saved
 * and re-armed through updateCheckStates. It is then shown in the subtitle of list item 4 before
 * the dialog closes.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

final class DayOfWeekClickListener implements DialogInterface.OnClickListener
{
    private ScanSettingsFragment fragment;

    DayOfWeekClickListener(ScanSettingsFragment fragment)
    {
        this(fragment, (byte)0);
    }

    private DayOfWeekClickListener(ScanSettingsFragment fragment, byte unused)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The tap is ignored when which is negative (as dialog buttons send), when it is past the
        // end of the week_days array, or when it re-picks the current day.
        if(which >= 0 && which < this.fragment.context.getResources().getStringArray(com.dorrarex.kts.R.array.week_days).length && this.fragment.dayIndex != which)
        {
            this.fragment.dayIndex = which;
            byte key = 6;

            // convert the week_days index back to a Calendar day of week
            int nextIndex = (this.fragment.dayIndex + 1) % 7;
            // Example: index 0 gives (0 + 1) % 7 = 1 and day 2, Calendar.MONDAY; index 6 gives 0
            // and day 1, Calendar.SUNDAY.
            int calendarDay = 1 + nextIndex;
            this.fragment.settings.setValue(key, calendarDay);

            this.fragment.updateCheckStates();
            ScanSettingsFragment owner = this.fragment;

            byte itemIndex = 4;
            Context context = this.fragment.context;
            String subtitle = context.getString(com.dorrarex.kts.R.string.str_av_scan_params_scantime_day_subtitle);

            // decorateTitle reads dayIndex, so it must run after that field is updated.
            String decoratedTitle = owner.decorateTitle(itemIndex, subtitle);
            ScanSettingsFragment target = this.fragment;
            target.setItemText(itemIndex, decoratedTitle);

            dialog.dismiss();
        }
    }
}
