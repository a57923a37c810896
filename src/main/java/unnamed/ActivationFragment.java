/*
 * Runs the activation step of the wizard. createView inflates a layout for the screen
 * configuration, records hasLicense and binds the validation button. A click disables that button
 * and runs a license check through the application's feature flags, with activationListener
 * receiving the result. createDialog builds the message or spinner for each numeric id passed to
 * showDialog. onFinished either starts a ProgressTask that is given this page as its callback, or
 * finishes the activity, and onComplete posts ActivationRetryRunnable to refresh the step once;
 * createView must run before any click, because hasLicense is only set there.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrarex.kts.R;
import com.dorrarex.kts.gui.wizard.WizardActivity;
import com.evvania.activation.gui.RenewalValidationFormActivity;
import com.evvania.kmsshared.KMSApplication;

public final class ActivationFragment extends WizardStepBase implements View.OnClickListener, ActivationView, PageCallbacks {
	private ProgressDialog progressDialog;
	/** Activation result listener object.*/
	private ActivationHandler activationListener = new ActivationHandler(this);
	/**
	 * Set in createView to whether the hosting WizardActivity reports a step number other than -1;
	 * it stays false until a view has been built.
	 */
	private boolean hasLicense;
	/**
	 * Left package-private so ActivationRetryRunnable can set it after its first run, which limits
	 * onComplete to a single onRefresh per page instance.
	 */
	boolean retryDone;

	public ActivationFragment(LayoutInflater inflater, Fragment fragment) {
		super(inflater, fragment);
	}
	
	/**
	 * The LicenseCommercial extra is true only when the current license kind equals 1.
	 */
	private static Intent buildIntent(Context context) {
		Intent intent = new Intent(context, WizardActivity.class);
		intent.putExtra("com.kspersky.kts.gui.wizard.stepnumber", 1);
		intent.putExtra("com.dorrarex.kts.gui.wizard.activationstep.LicenseCommercial", ((KMSApplication)KMSApplication.sAppContext).getFeatureFlags().getLicense().getKind() == 1);
		// Starting an activity from a context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}
	
	public static void launch(Context context) {
		context.startActivity(buildIntent(context));
	}
	
	/** Creates the dialog of the given type.
	* @param id current dialog type to be created.
	*/
	@Override
	public Dialog createDialog(int id) {
		Dialog dialog = null;
		// Every id except 0 re-enables the validation button that onClick disabled, including 4
		// and ids with no case.
		if (id != 0) {
			setButtonClickable(true);
		}
		switch (id) {
			case 2:
				dialog = new AlertDialogBuilder(parentFragment.getActivity()).setMessage(R.string.str_activation_imei_exceeded).create();
				break;
			case 6:
				dialog = new AlertDialogBuilder(parentFragment.getActivity()).setMessage(R.string.str_activation_wrong_appid).create();
				break;
			case 3:
				dialog = new AlertDialogBuilder(parentFragment.getActivity()).setMessage(R.string.str_activation_wrong_time).create();
				break;
			case 1:
				dialog = new AlertDialogBuilder(parentFragment.getActivity()).setMessage(R.string.str_activation_failed).create();
				break;
			case 5:
				dialog = new AlertDialogBuilder(parentFragment.getActivity()).setMessage(R.string.str_activation_failed_expired_key).create();
				break;
			case 0:
				// The activation spinner is built on the parent activity, while the subscription
				// spinner for id 4 uses the inflater's context; both are kept in progressDialog.
				progressDialog = new ProgressDialog(parentFragment.getActivity());
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage(context.getString(R.string.str_activation_progress));
				dialog = progressDialog;
				break;
			case 16:	
				dialog = new AlertDialogBuilder(parentFragment.getActivity())
					.setMessage(R.string.str_activation_error_entering_current_code).create();
				break;
			case 4:
				progressDialog = new ProgressDialog(context);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage(context.getString(R.string.str_subscr_progress));
				dialog = progressDialog;
				break;
			case 8:
				dialog = new AlertDialogBuilder(parentFragment.getActivity()).setMessage(R.string.str_activation_ssl_error).create();
				break;
		}
		// Ids with no case (for example 7, 9 to 15, or anything above 16) return null.
		return dialog;
	}
	
	@Override
	public View createView(int type) {
		View rootView;
		// Types 0 and 1 pick the portrait and landscape layouts, 2 and 3 share one layout, and any
		// other value throws.
		switch(type) {
			case 0:
				rootView = inflater.inflate(R.layout.wizard_activation_kts_port, null);
				break;
			case 1:
				rootView = inflater.inflate(R.layout.wizard_activation_kts_land, null);
				break;
			case 2:
			case 3:
				rootView = inflater.inflate(R.layout.wizard_activation_kms, null);
				break;
			default:
				throw new RuntimeException("Unsupported screen configuration");
		}

		// The cast requires the host to be a WizardActivity; otherwise it throws
		// ClassCastException.
		hasLicense = ((WizardActivity)parentFragment.getActivity()).getStepNumber() != -1;
		bindClickListener(rootView);
		
		return rootView;
	}
	
	@Override
	public void onClick(View v) {
		// Disabling before dispatch stops repeated taps from starting another check; createDialog
		// with a nonzero id or onStart turns the button back on.
		setButtonClickable(false);
		switch (v.getId()) {
			case R.id.gplay_validation:
				submitActivation();
				break;
		}
	}
	
	private void submitActivation() {
		// With a prior license the controller gets a null code; otherwise the code comes from a
		// string resource.
		String activationCode = hasLicense ? null : context.getString(R.string.str_activation_code);
		LicenseCheckController controller = new LicenseCheckController(application.getFeatureFlags(), application.getFeatureFlags(), activationCode);
		application.getFeatureFlags().runChecker(controller, activationListener);
	}

	private void setButtonClickable(boolean isClickable) {
		// The button is looked up through the activity rather than the page's root view, so the
		// page must be attached to an activity that shows the button.
		parentFragment.getActivity().findViewById(R.id.gplay_validation).setClickable(isClickable);
	}
	
	@Override
	public void onStart() {
		setButtonClickable(true);
	}
	
	@Override
	public Activity getActivity() {
		return parentFragment.getActivity();
	}
	
	@Override
	public void onFinished() {
		if (!hasLicense) {
			// Without a prior license, a progress task runs next. execute starts protection
			// and reports 100.
			int titleRes = DeviceFeatures.isRestricted() ? R.string.str_app_loading : R.string.str_kts_app_loading;
			new ProgressTask(context, this, 0, context.getString(titleRes)).start();
		} else {
			Activity activity = parentFragment.getActivity();
			// The fragment can be detached by now, so a null activity is skipped rather than
			// finished.
			if (activity != null) {
				activity.finish();
			}
		}
	}
	
	
	/** Binds the click listener to the validation button.
	 * @param rootView current page root view.
	 */
	private void bindClickListener(View rootView) {
		rootView.findViewById(R.id.gplay_validation).setOnClickListener(this);
	}

	@Override
	public int execute() {
		application.startDaemonTask();
		QuizRedirectHelper.updateQuizRedirect(context);
		return 100;
	}

	@Override
	public void onCancelled() {
	}

	@Override
	public void onComplete() {
		// The retry runs on the UI thread because onRefresh goes through the fragment manager;
		// ActivationRetryRunnable makes sure it runs only once.
		parentFragment.getActivity().runOnUiThread(new ActivationRetryRunnable(this));
	}

	@SuppressWarnings("deprecation")
	@Override
	public void showError(String errorMessage) {
		// Below Honeycomb the message is dropped and dialog 16 is shown. Otherwise the renewal
		// form gets the message, and its result returns with request code 11 through
		// WizardPageFragment.onActivityResult to this page.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			showDialog(16);
		} else {
			Intent intent = new Intent(context, RenewalValidationFormActivity.class);
			intent.putExtra("renewal.form.content", errorMessage);
			parentFragment.getActivity().startActivityForResult(intent, 11);
		}
	}
}
