/*
 * Receives the time chosen in the picker and stores it in the fragment and as milliseconds since
 * midnight under key 5, then refreshes the subtitle of row 10.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.dorrarex.kts.R;

final class ScanTimePickListener implements TimePickerDialog.OnTimeSetListener {
	private AvScanSettingsFragment fragment;

	ScanTimePickListener(AvScanSettingsFragment f) {
		this.fragment = f;
	}

	@Override
	public final void onTimeSet(TimePicker tP, int h, int m) {
		// An unchanged time is ignored, so nothing is saved.
		if (this.fragment.hourOfDay == h && this.fragment.minute == m) {
			return;
		}
		this.fragment.hourOfDay = h;
		this.fragment.minute = m;
		// 21:30 gives 1290 minutes, stored as 77,400,000 ms.
		long startTime = this.fragment.hourOfDay * 60 + this.fragment.minute;
		startTime *= 60000;
		AntivirusSettings settings = (AntivirusSettings) SettingsRegistry.getInstance().getSection(0);
		settings.setValue(5, Long.valueOf(startTime));
		AvScanSettingsFragment.applySettings(settings);
		this.fragment.setItemText(10, 
				this.fragment.decorateTitle(10, 
						this.fragment.context.getString(R.string.str_av_scan_params_scantime_time_subtitle)));
	}
}
