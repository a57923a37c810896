package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrarex.kts.R;
import com.dorrarex.kts.gui.wizard.WizardFragment;
import com.evvania.kmsshared.KMSApplication;

import java.util.HashMap;

/**
 * Base of a wizard page. It holds the host fragment and context, and tracks the dialog fragments
 * it opened by id.
 */
public abstract class WizardStepBase implements DialogProvider {
	private HashMap dialogs;
	protected Fragment parentFragment;
	protected Context context;
	protected LayoutInflater inflater;
	protected KMSApplication application;
	
	
	/**
	 * The fragment must be attached to an activity here, because the application is read from it.
	 */
	public WizardStepBase(LayoutInflater inflater, Fragment fragment) {
		this.dialogs = new HashMap();
		this.inflater = inflater;
		this.context = inflater.getContext();
		this.parentFragment = fragment;
		this.application = (KMSApplication) fragment.getActivity().getApplication(); 
	}
	
	public void onStop() {
		
	}
	
	public void onStart() {
		
	}

	/**
	 * The fragment with id R.id.titles must be a WizardFragment, or these casts fail.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		((WizardFragment)parentFragment.getFragmentManager().findFragmentById(R.id.titles)).onActivityResult(requestCode, resultCode, data);
	}

	public void onRefresh() {
		((WizardFragment)parentFragment.getFragmentManager().findFragmentById(R.id.titles)).resumeStep();
	}
	
	/** Creates the page view.
	 * @param screenConfiguration defines the wizard screen configuration.
	 */
	public abstract View createView(int screenConfiguration);
	
	public void refreshPage() {
		
	}
	
	/** Initiates specific layout content dialog display.
	* @param id dialog window type identifier.
	*/
	public final void showDialog(int id) {
		// Example: id 0 uses the tag "dialog0".
		String tag = "dialog" + id;
		// If a dialog with this tag is already present, no second copy is shown.
		if (parentFragment.getFragmentManager().findFragmentByTag(tag) == null) {
			DialogFragment fragment = ProvidedDialogFragment.newInstance(this, id);
			fragment.show(parentFragment.getFragmentManager(), tag);
			dialogs.put(id, fragment);
		}
	}
	
	/** Dismisses the dialog with the given identifier if it was shown by {@link #showDialog(int)}.
	 * @param id dialog window type identifier.
	 */
	public final void setProgressState(int id) {
		DialogFragment fragment = (DialogFragment) dialogs.get(id);
		if (fragment != null) {
			if (parentFragment.getFragmentManager() != null) { 
				// A dialog not already being removed is removed, even if its show transaction is
				// still pending. The map entry is dropped either way, provided the manager exists.
				if (!fragment.isRemoving()) {
					FragmentTransaction trans = parentFragment.getFragmentManager().beginTransaction();
					trans.remove(fragment);
					trans.commitAllowingStateLoss();
				}
				dialogs.remove(id);
			}
		}
	}
}
