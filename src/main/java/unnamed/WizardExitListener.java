package unnamed;

import android.content.DialogInterface;

import com.dorrarex.kts.gui.wizard.WizardActivity;

/** Dialog click listener that notifies the wizard observer and finishes the WizardActivity.*/
public final class WizardExitListener implements DialogInterface.OnClickListener{

	/** Activity caller object.*/
	private WizardActivity activity;
	
	/** Creates the listener.
	 * @param activity the wizard activity to finish.
	 */
	public WizardExitListener(WizardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		// A missing observer is tolerated. The activity is finished in either case.
		if (WizardActivity.getObserver(activity) != null) {
			WizardActivity.getObserver(activity).onRefresh();
		}
		activity.finish();
	}
}
