/*
 * Handles a pick in the weekday dialog. An index within the week_days array is converted and
 * stored by saveDay, row 3 shows the new day name, and the dialog closes; Cancel's negative which
 * is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.dorrarex.kts.R;

final class UpdateDayClickListener implements DialogInterface.OnClickListener {
    private AvUpdateSettingsPage fragment;

    UpdateDayClickListener(AvUpdateSettingsPage fragment) {
        this(fragment, (byte) 0);
    }

    private UpdateDayClickListener(AvUpdateSettingsPage fragment, byte unused) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which >= 0 && which < this.fragment.context.getResources().getStringArray(R.array.week_days).length) {
            this.fragment.saveDay(which);
            this.fragment.setItemText(3, this.fragment.getDayName());
            dialog.dismiss();
        }

    }
}
