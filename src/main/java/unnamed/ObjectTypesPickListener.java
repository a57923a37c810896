/*
 * Handles a pick in the object type dialog: stores the new index in the fragment and under
 * settings key 0, refreshes the subtitle of row 2 and closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.dorrarex.kts.R;
import com.evvania.kmsshared.DefaultActionHandler;

final class ObjectTypesPickListener implements DialogInterface.OnClickListener {
	private AvScanSettingsFragment fragment;

	ObjectTypesPickListener(AvScanSettingsFragment f) {
		this.fragment = f;
	}

	@Override
	public final void onClick(DialogInterface d, int w) {
		// Negative values come from dialog buttons such as Cancel; picking the current type leaves
		// the dialog open.
		if (w < 0 || fragment.objectTypeIndex == w) {
			return;
		}
		fragment.objectTypeIndex = w;
		AntivirusSettings settings = (AntivirusSettings) SettingsRegistry.getInstance().getSection(0);
		settings.setValue(0, Integer.valueOf(fragment.objectTypeIndex));
		settings.save();
		fragment.setItemText(2, 
				fragment.decorateTitle(2, 
						fragment.context.getString(R.string.str_av_scan_object_types_objects_subtitle)));
		d.dismiss();
		DefaultActionHandler.trackAntivirusFileTypeScanMode(w);
	}
}
