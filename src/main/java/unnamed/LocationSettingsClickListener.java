/*
 * Positive button of the location prompt; it opens the system location settings. The toggle stays
 * busy, so the owner's onResume can finish or cancel it on return.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class LocationSettingsClickListener implements DialogInterface.OnClickListener {
	private AntiTheftSettingsFragment owner;

	LocationSettingsClickListener(AntiTheftSettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(
				Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		owner.fragment.getActivity().startActivity(intent);
	}
}
