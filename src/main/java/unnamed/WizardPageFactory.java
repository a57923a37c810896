/*
 * Maps a page index to a new wizard page built with the given inflater and parent fragment.
 * Indexes 8 and 9 both give IncompatibleAppsPage, while 5 and any index outside 0 to 9 give null,
 * which WizardPageFragment.onCreateView uses directly.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

public final class WizardPageFactory {
	
	public static WizardStepBase create(LayoutInflater inflater, int index, Fragment parentFragment) {
		WizardStepBase page = null;
		switch (index) {
			case 0:
				page = new WelcomeScreen(inflater, parentFragment);
				break;
			case 1:
				page = new ActivationFragment(inflater, parentFragment);
				break;
			case 2:
				page = new LicenseKeyPage(inflater, parentFragment);
				break;
			case 3:
				page = new ResultPage(inflater, parentFragment);
				break;
			case 4:
				page = new SecretCodePage(inflater, parentFragment);
				break;
			case 6:
				page = new ServicePage(inflater, parentFragment);
				break;
			case 7:
				page = new WebRegistrationPage(inflater, parentFragment);
				break;
			case 8:
				page = new IncompatibleAppsPage(inflater, parentFragment);
				break;
			case 9:
				page = new IncompatibleAppsPage(inflater, parentFragment);
				break;
			default:
				break;
		}
		
		return page;
	}
}
