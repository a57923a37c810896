/*
 * Applies a choice from the scan mode dialog of ScanSettingsFragment. The new modeIndex sets the
 * flags of items 4 and 5, is stored under settings key 4, and is saved and re-armed through
 * updateCheckStates. It is shown in item 3's subtitle and, after the dialog closes, reported to
 * DefaultActionHandler.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.evvania.kmsshared.DefaultActionHandler;

final class ScanModeClickListener implements DialogInterface.OnClickListener
{
    private ScanSettingsFragment fragment;

    ScanModeClickListener(ScanSettingsFragment fragment)
    {
        this(fragment, (byte)0);
    }

    private ScanModeClickListener(ScanSettingsFragment fragment, byte unused)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // A negative which (as the cancel button sends), an index past the array, or the current
        // mode leaves everything unchanged.
        if(which >= 0 && which < this.fragment.context.getResources().getStringArray(com.dorrarex.kts.R.array.auto_update_modes).length
                && this.fragment.modeIndex != which) {
            this.fragment.modeIndex = which;

            byte buttonId = 4;
            int modeIndex = this.fragment.modeIndex;
            ScanSettingsFragment fragment = this.fragment;
            boolean visible;
            // Per mode, the flags are: mode 0 sets item 4 (day) and item 5 (time) true; mode 1
            // sets item 4 false and item 5 true; mode 2 sets both false. createLayout uses the
            // same conditions when it builds the list.
            if(modeIndex == 0) {
                visible = true;
            } else {
                visible = false;
            }
            fragment.setItemFlag(buttonId, visible);

            byte buttonId2 = 5;
            int modeIndex2 = this.fragment.modeIndex;
            ScanSettingsFragment fragment2 = this.fragment;
            boolean visible2;
            if(modeIndex2 == 2) {
                visible2 = false;
            } else {
                visible2 = true;
            }
            fragment2.setItemFlag(buttonId2, visible2);

            byte scantime_mode = 4;
            int modeIndex3 = this.fragment.modeIndex;
            this.fragment.settings.setValue(scantime_mode, modeIndex3);

            this.fragment.updateCheckStates();
            ScanSettingsFragment fragment3 = this.fragment;

            byte scantime_title = 3;
            Context context = this.fragment.context;
            String value = context.getString(com.dorrarex.kts.R.string.str_av_scan_params_scantime_subtitle);

            // decorateTitle reads modeIndex, so the subtitle reflects the mode set above.
            String decoratedString = fragment3.decorateTitle(scantime_title, value);
            ScanSettingsFragment fragment4 = this.fragment;
            fragment4.setItemText(scantime_title, decoratedString);

            // Dismiss dialog
            dialog.dismiss();

            int modeIndthx = this.fragment.modeIndex;
            // Tracking runs only when the mode actually changed, because of the guard at the top.
            DefaultActionHandler.trackAntivirusSchedulerMode(modeIndthx);
        }
    }
}
