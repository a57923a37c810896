/*
 * Handles a pick in the scan mode dialog. It stores the index, updates the enabled flags of the
 * day and time rows, saves key 4 and refreshes the application. It then rewrites the subtitle of
 * row 8 and closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.dorrarex.kts.R;
import com.evvania.kmsshared.DefaultActionHandler;

final class ScanModePickListener implements DialogInterface.OnClickListener {
	private AvScanSettingsFragment fragment;

	ScanModePickListener(AvScanSettingsFragment f) {
		this.fragment = f;
	}

	@Override
	public final void onClick(DialogInterface d, int c) {
		// Picks are bounded by the length of the auto_update_modes array.
		int size = fragment.context.getResources().getStringArray(R.array.auto_update_modes).length;
		if (c < 0 || c >= size || fragment.scanModeIndex == c) {
			return;
		}
		fragment.scanModeIndex = c;
		boolean manualOrOnSchedule = fragment.scanModeIndex == 0;
		// These are the same tests as the two Condition classes, so rows 9 and 10 agree with what
		// isInteractive reports.
		fragment.setItemFlag(9, manualOrOnSchedule);
		fragment.setItemFlag(10, fragment.scanModeIndex != 2);
		AntivirusSettings settings = (AntivirusSettings) SettingsRegistry.getInstance().getSection(0);
		settings.setValue(4, Integer.valueOf(fragment.scanModeIndex));
		AvScanSettingsFragment.applySettings(settings);
		fragment.setItemText(8, 
				fragment.decorateTitle(8, 
						fragment.context.getString(R.string.str_av_scan_params_scantime_subtitle)));
		d.dismiss();
		DefaultActionHandler.trackAntivirusSchedulerMode(fragment.scanModeIndex);
	}
}
