/*
 * Step condition that returns whatever DeviceAdminHelper.resetPasswordIfNotSufficient gives for
 * the fragment's activity; WizardStep treats true as enabled.
 */
package unnamed;

import com.dorrarex.kts.gui.wizard.WizardFragment;

public final class ActivationStepCondition implements WizardCondition {
	private WizardFragment fragment;

	public ActivationStepCondition(WizardFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean check() {
		return DeviceAdminHelper.resetPasswordIfNotSufficient(fragment.getActivity());
	}
}
