/*
 * Click listener for the anti-theft header button; it asks DeviceAdminHelper to request
 * device-admin rights for the owner's activity.
 */
package unnamed;

import android.view.View;

final class DeviceAdminClickListener implements View.OnClickListener {
	private AntiTheftSettingsFragment owner;

	DeviceAdminClickListener(AntiTheftSettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		DeviceAdminHelper.requestDeviceAdmin(owner.fragment.getActivity(), 0);
	}
}
