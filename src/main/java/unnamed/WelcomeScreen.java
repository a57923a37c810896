/*
 * Welcome step of the setup wizard: it builds the welcome view for the given screen configuration,
 * shows the license dialog, and records acceptance and completion in the GeneralSettings section.
 * A click leads to acceptLicense, either directly or through AcceptEulaListener. acceptLicense
 * stores the current EULA index, then either completes setup at once or, when a free edition is
 * installed, runs a ProgressTask whose FreeSettingsImportCallback imports before completing. Every
 * settings write locks on the GeneralSettings class and saves inside the lock.
 */
package unnamed;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrarex.kts.gui.wizard.WizardActivity;

public final class WelcomeScreen extends WizardStepBase implements View.OnClickListener {
	/**
	 * EULA index read at construction; it is saved as the accepted version and compared with the
	 * stored one.
	 */
	private int mode = 0;

	public WelcomeScreen(LayoutInflater inflater, Fragment parentFragment) {
		super(inflater, parentFragment);
		mode = EulaIndexReader.getEulaIndex(context);
	}

	@Override
	public final Dialog createDialog(int id) {
		// Only id 1 builds a dialog: the raw license resource rendered as HTML, with accept and
		// refuse listeners. Any other id returns null.
		switch (id) {
		case 1:
			return new AlertDialogBuilder(context)
					.setTitle(com.dorrarex.kts.R.string.str_eula_title)
					.setMessage(Html.fromHtml(DeviceInfo.readRawResource(
							com.dorrarex.kts.R.raw.license, context)))
					
					.setPositiveButton(com.dorrarex.kts.R.string.str_eula_accept,
							new AcceptEulaListener(this))

					.setNegativeButton(com.dorrarex.kts.R.string.str_eula_refuse,
							new RefuseEulaListener(this)).create();
		}

		return null;
	}

	final void completeSetup() {
		GeneralSettings settingsStorage = (GeneralSettings) SettingsRegistry
				.getInstance().getSection(6);
		synchronized (GeneralSettings.class) {
			settingsStorage.setWelcomeCompleted(true);
			settingsStorage.save();
		}

		// Called only after the lock is released.
		onRefresh();
	}

	final void acceptLicense() {
		GeneralSettings settingsStorage = (GeneralSettings) SettingsRegistry
				.getInstance().getSection(6);
		synchronized (GeneralSettings.class) {
			// The version is saved before either branch below runs.
			settingsStorage.setEulaVersion(this.mode);
			settingsStorage.save();
		}

		if (!DeviceInfo.isFreeVersionInstalled(this.context)) {
			completeSetup();
		} else {
			FreeSettingsImportCallback callback = new FreeSettingsImportCallback(
					this);
			// On this branch completion is left to FreeSettingsImportCallback.execute, which calls
			// completeSetup after importing.
			ProgressTask importTask = new ProgressTask(
					this.context,
					callback,
					0,
					this.context
							.getString(com.dorrarex.kts.R.string.str_import_free_settings_prompt));

			importTask.start();
		}
	}

	@Override
	public final View createView(int viewType) {
        View rootView;
		// 0 and 1 select the port and land layouts, while 2 and 3 share one layout; any other
		// value throws.
		switch (viewType) {
		case 0:
			rootView = inflater.inflate(com.dorrarex.kts.R.layout.wizard_welcome_kts_port,
					null);
			break;
		case 2:
		case 3:
			rootView = inflater.inflate(com.dorrarex.kts.R.layout.wizard_welcome_kms, null);
			break;
		case 1:
			rootView = inflater.inflate(com.dorrarex.kts.R.layout.wizard_welcome_kts_land,
					null);
			break;
		default:
			throw new RuntimeException("Unsupported screen configuration");
		}

		// Restricted mode fills textView1, textView2 and introContinueBtn with update or intro
		// texts, depending on the hosting WizardActivity. A later click then chooses between the
		// dialog and completion.
		if (DeviceFeatures.isRestricted()) {
			TextView contentTitleView = (TextView) rootView
					.findViewById(com.dorrarex.kts.R.id.textView1);
			TextView contentBodyView2 = (TextView) rootView
					.findViewById(com.dorrarex.kts.R.id.textView2);
			Button nextButton2 = (Button) rootView
					.findViewById(com.dorrarex.kts.R.id.introContinueBtn);
			if (((WizardActivity) this.parentFragment.getActivity())
					.isAppUpdateWelcome()) {
				contentTitleView
						.setText(com.dorrarex.kts.R.string.str_intro_screen_update_mode_title);
				contentBodyView2.setText(Html.fromHtml(this.context
						.getString(com.dorrarex.kts.R.string.str_intro_screen_update_mode_subtitle)));
				nextButton2
						.setText(com.dorrarex.kts.R.string.str_intro_screen_update_mode_continue_btn);
			} else {
				contentTitleView
						.setText(com.dorrarex.kts.R.string.str_intro_screen_title);
				contentBodyView2.setText(Html
						.fromHtml(this.context
								.getString(com.dorrarex.kts.R.string.str_intro_screen_subtitle)));
				nextButton2
						.setText(com.dorrarex.kts.R.string.str_intro_screen_continue_btn);
			}

			nextButton2.setOnClickListener(this);
		} else {
			TextView contentBodyView = (TextView) rootView
					.findViewById(com.dorrarex.kts.R.id.textView2);
			Button alternateButton = (Button) rootView
					.findViewById(com.dorrarex.kts.R.id.showEulaBtn);
			Button nextButton = (Button) rootView
					.findViewById(com.dorrarex.kts.R.id.btnNext);
			String contentBody;
			// isEulaRequired always returns true, so the EULA paragraph, the visible showEulaBtn
			// and the accept-and-continue text are what show; the other branches apply only if
			// that method changes.
			if (isEulaRequired()) {
				contentBody = this.context
						.getString(com.dorrarex.kts.R.string.str_big_res_wizard_welcome_text)
						+ this.context
								.getString(com.dorrarex.kts.R.string.str_big_res_wizard_welcome_eula_text);
			} else {
				contentBody = this.context
						.getString(com.dorrarex.kts.R.string.str_big_res_wizard_welcome_text);
			}
			contentBodyView.setText(Html.fromHtml(contentBody));
			if (isEulaRequired()) {
				alternateButton.setVisibility(View.VISIBLE);
				alternateButton.setOnClickListener(this);
			} else {
				alternateButton.setVisibility(View.GONE);
			}

			nextButton.setOnClickListener(this);
			nextButton
					.setText(isEulaRequired() ? com.dorrarex.kts.R.string.str_big_res_wizard_welcome_accept_and_continue_btn
							: com.dorrarex.kts.R.string.str_big_res_wizard_welcome_continue_btn);
			LinearLayout.LayoutParams nextButtonLp = (LinearLayout.LayoutParams) nextButton
					.getLayoutParams();
			// With the EULA required, the next button gets MATCH_PARENT width and weight 1, so it
			// shares the row with showEulaBtn; otherwise it wraps its text with weight 0.
			nextButtonLp.width = isEulaRequired() ? LinearLayout.LayoutParams.MATCH_PARENT
					: LinearLayout.LayoutParams.WRAP_CONTENT;
			nextButtonLp.weight = isEulaRequired() ? (float) 1.0 : (float) 0.0;
			nextButton.setLayoutParams(nextButtonLp);
		}
		return rootView;
	}

	final void finishSetup() {
		// Anti-spam data is imported only while a free edition is installed; the import callback
		// calls this before writing its flag.
		if (DeviceInfo.isFreeVersionInstalled(this.context)) {
			AntiSpamImporter.importAntiSpam(this.context);
		}
	}

	// True when the stored accepted EULA version equals the current one.
	private boolean matchesStoredState() {
		return ((GeneralSettings) SettingsRegistry.getInstance().getSection(6))
				.getEulaVersion() == this.mode;
	}

	private static boolean isEulaRequired() {
		return true;
	}

	@Override
	public final void onClick(View view) {
		if (DeviceFeatures.isRestricted()) {
			// In restricted mode every click lands here regardless of view id. The dialog appears
			// while the stored EULA version differs from mode; otherwise setup completes directly.
			if ((isEulaRequired()) && (!(matchesStoredState()))) {
				showDialog(1);
				return;
			} else {
				completeSetup();
				return;
			}
		}
		switch (view.getId()) {
		case com.dorrarex.kts.R.id.showEulaBtn:
			showDialog(1);
			break;
		case com.dorrarex.kts.R.id.btnNext:
			((Button) view).setEnabled(false);
			acceptLicense();
			break;

		default:
			break;
		}
	}
}
