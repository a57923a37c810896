/*
 * Handles a pick in the week day dialog. It stores the index and saves it under key 6 as a
 * Calendar day value, then refreshes the application and the subtitle of row 9 and closes the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.dorrarex.kts.R;

final class WeekDayPickListener implements DialogInterface.OnClickListener {
	private AvScanSettingsFragment fragment;

	WeekDayPickListener(AvScanSettingsFragment f) {
		this.fragment = f;
	}

	@Override
	public final void onClick(DialogInterface d, int c) {
		int size = fragment.context.getResources().getStringArray(R.array.week_days).length;
		if (c < 0 || c >= size || fragment.weekDayIndex == c) {
			return;
		}
		fragment.weekDayIndex = c;
		AntivirusSettings settings = (AntivirusSettings) SettingsRegistry.getInstance().getSection(0);
		// Index 0 gives 2 (Monday) and index 6 gives 1 (Sunday), the inverse of createLayout's
		// mapping.
		settings.setValue(6, Integer.valueOf((fragment.weekDayIndex + 1) % 7 + 1));
		AvScanSettingsFragment.applySettings(settings);
		fragment.setItemText(9, 
				fragment.decorateTitle(9, 
						fragment.context.getString(R.string.str_av_scan_params_scantime_day_subtitle)));
		d.dismiss();
	}
}
