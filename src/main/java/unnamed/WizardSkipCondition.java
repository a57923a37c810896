/*
 * Step condition returning whatever DeviceAdminHelper.hasOtherActiveAdmin gives for the fragment's
 * activity; WizardStep treats true as enabled.
 */
package unnamed;

import com.dorrarex.kts.gui.wizard.WizardFragment;

public final class WizardSkipCondition implements WizardCondition {
	
	private WizardFragment fragment;

	public WizardSkipCondition(WizardFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean check() {
		return DeviceAdminHelper.hasOtherActiveAdmin(fragment.getActivity());
	}
	
}
