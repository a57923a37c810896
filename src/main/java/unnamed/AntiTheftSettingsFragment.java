/*
 * Settings page for four anti-theft features (block, find, mugshot and wipe), each shown as a
 * toggle row whose state and subtitle come from settings section 2. A tap maps the row id to a
 * preference id and toggles it under the busy flag, so only one change runs at a time. Turning
 * Find on goes through a progress task that waits for the location status. That result, or the
 * user's return from location settings, decides between applyFeature and cancelToggle. The pending
 * fields and refreshing are shared with the helper listener and task classes, and only those two
 * methods release busy.
 */
package unnamed;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrarex.kts.R;
import com.evvania.kmsshared.DefaultActionHandler;

import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AntiTheftSettingsFragment extends SettingsListFragment implements PageCallbacks {
	AntiTheftStatus antiTheftStatus = null;
	
	/**
	 * Instance field initializers run after super(inflater, f) returns, so context is read here
	 * after the superclass constructor. canEdit indexes this array by position in the order block,
	 * find, mugshot, wipe, so the resource array must list names in that order.
	 */
	private String[] featureNames = 
		context.getResources().getStringArray(R.array.at_features);

	/**
	 * Guards a single toggle in flight: toggleFeature sets it with compareAndSet, and applyFeature
	 * or cancelToggle clears it.
	 */
	private AtomicBoolean busy = new AtomicBoolean();
	
	private ProgressTask progressDialog;
	
	/**
	 * Row id, preference id and target value of the toggle handed to the progress task. execute,
	 * RefreshTask, onResume and the dialog listeners read them again.
	 */
	int pendingType;
	int pendingPref;
	boolean pendingFlag;
	/**
	 * Becomes true once the location status is ready for the pending Find toggle; applyFeature
	 * resets it.
	 */
	boolean refreshing = false;
	private AlertActionItem headerItem;
	private Vector items4;
	
	@Override
	public int getLayoutId() {
		return 7;
	}

	public AntiTheftSettingsFragment(LayoutInflater inflater, Fragment f) {
		super(inflater, f);
		antiTheftStatus = AntiTheftStatus.create(context,true);
		
	}
	
	/**
	 * Reads the four enabled flags from settings section 2 afresh on each call, so subtitles and
	 * alerts follow the saved values rather than the toggle widgets.
	 */
	private FeatureState updateCheckStates() {
		FeatureState fs = new FeatureState();
		AntiTheftSettings atSet = (AntiTheftSettings) SettingsRegistry
				.getInstance().getSection(2);
		fs.blockEnabled = (Boolean) atSet.getValue(17);
		fs.findEnabled = (Boolean) atSet.getValue(20);
		fs.mugshotEnabled = (Boolean) atSet.getValue(21);
		fs.wipeEnabled = (Boolean) atSet.getValue(18);
		
		return fs;
	}

	@Override
	protected String decorateTitle(int id, String text) {
		FeatureState featureState = updateCheckStates();
		String res = "";
		int txtId = -1;
		
		switch (id) {
		case 2:
			txtId = featureState.blockEnabled ? R.string.str_at_block_enabled_subtitle : R.string.str_at_block_disabled_subtitle;
			break;
		case 4:
			txtId = featureState.findEnabled ? R.string.str_at_find_enabled_subtitle : R.string.str_at_find_disabled_subtitle;
			break;
		case 6:
			txtId = featureState.mugshotEnabled ? R.string.str_at_mugshot_enabled_subtitle : R.string.str_at_mugshot_disabled_subtitle;
			break;
		case 8:
			txtId = featureState.wipeEnabled ? R.string.str_at_wipe_enabled_subtitle : R.string.str_at_wipe_disabled_subtitle;
			break;
		}

		if (txtId != -1) {
			res = context.getString(txtId);
		}

		return res;
	}
	
	/**
	 * Refreshes the header: the first alert and its button track device-admin state, and the
	 * second alert lists disabled features. Example: with find and wipe off, the list is
	 * featureNames[1] + ", " + featureNames[3] with count 2, so the plural str_at_features_off
	 * fills the template's second slot.
	 */
	private void canEdit() {
		if (DeviceAdminHelper.isDeviceAdminActive(context) == false) {
			headerItem.setAlertText(context.getString(R.string.str_at_device_admin_off_alert));
			headerItem.setButton(context.getString(R.string.str_at_device_admin_btn), new DeviceAdminClickListener(this));
		} else {
			headerItem.clearButton();
			headerItem.clearAlert();
		}
		
		FeatureState featureState = updateCheckStates();
		
		boolean antiTheftFeatureState[] = {
			featureState.blockEnabled,
			featureState.findEnabled,
			featureState.mugshotEnabled,
			featureState.wipeEnabled,
		};
		
		StringBuffer disabledFeatures = new StringBuffer("");
		
		int disabledFeaturesCount = 0;
		
		for (int i = 0; i < antiTheftFeatureState.length; ++i) {
			if (antiTheftFeatureState[i] == false) {
				if (disabledFeaturesCount > 0) {
					disabledFeatures.append(", ");
				}
				disabledFeaturesCount++;
				disabledFeatures.append(featureNames[i]);
			}
		}
		
		if (disabledFeaturesCount > 0) {
			String alertTemplate = context.getString(R.string.str_at_feature_alert);
			
			String alertPart = "";
			if (disabledFeaturesCount == 1) {
				alertPart = context.getString(R.string.str_at_feature_off);
			}
			else {
				alertPart = context.getString(R.string.str_at_features_off);
			}
			
			String alert = String.format(alertTemplate, disabledFeatures.toString(), alertPart);
			headerItem.setAlertText2(alert);
		}
		else {
			headerItem.clearAlert2();
		}

	}

	@Override
	protected View createLayout() {
		FeatureState featureState = updateCheckStates();

		// Rows land at positions 0 (header), 2 (block), 4 (find), 6 (mugshot) and 8 (wipe), with
		// captions between them. These are the same numbers that decorateTitle and onItemAction2
		// take as ids, and the nine items fit the initial capacity.
		items4 = new Vector(9);
		headerItem = new AlertActionItem(R.drawable.settings_group_antitheft_grey,
				context.getString(R.string.settings_detail_at_info_title),
				context.getString(R.string.settings_detail_at_info_info));

		items4.add(headerItem);

		items4.add(new CaptionItem(context.getString(R.string.str_at_block_main_title)));
		items4.add(new ToggleItem(context.getString(R.string.str_kts_block_enable_title),
				decorateTitle(2, null), featureState.blockEnabled));
		
		items4.add(new CaptionItem(context.getString(R.string.str_at_find_main_title)));
		items4.add(new ToggleItem(context.getString(R.string.str_kts_find_enable_title),
				decorateTitle(4, null), featureState.findEnabled));
		
		items4.add(new CaptionItem(context.getString(R.string.str_at_mugshot_main_title)));
		ToggleItem mugshotItem = new ToggleItem(context.getString(R.string.str_at_mugshot_enable_title),
						decorateTitle(6, null), featureState.mugshotEnabled); 
		// The mugshot toggle is disabled when mugshot support is unavailable, but it still shows
		// the saved state.
		mugshotItem.setEnabled(AtMugshotSettings.isAvailable());
		items4.add(mugshotItem);
		
		items4.add(new CaptionItem(context.getString(R.string.str_at_wipe_main_title)));
		items4.add(new ToggleItem(context.getString(R.string.str_at_wipe_enable_title),
				decorateTitle(8, null), featureState.wipeEnabled));
		

		View view = inflater.inflate(R.layout.kts_settings_detail_description, null);
		bindList(view, items4);
		// canEdit needs headerItem, so it runs only after the item list has been built.
		canEdit();
		
		return view;
	}
	
	@Override
	public void onCancelled() {
	
	}

	@Override
	public void onResume() {
		// Covers the return from location settings while a Find enable is still pending. The
		// status is checked once more, and the toggle is either applied or rolled back; both paths
		// release busy.
		if (busy.get() && pendingType == 4) {
			refreshing = antiTheftStatus.isReady();
			if (refreshing) {
				applyFeature(pendingType, pendingPref, pendingFlag);
			} else {			
				cancelToggle(pendingType);
			}
		}
		canEdit();
		super.onResume();
	}

	private class FeatureState {
		public boolean blockEnabled;
		public boolean findEnabled;
		public boolean mugshotEnabled;
		public boolean wipeEnabled;
	}
	
	@Override
	public Dialog createDialog(int id) {
		Dialog dialog = null;
		
		switch(id) {
		// This prompt is shown by RefreshTask when location is not ready. Its listeners either
		// open location settings or roll the toggle back.
		case 1:
			AlertDialogBuilder builder = new AlertDialogBuilder(fragment.getActivity());
			Dialog alert;
			alert = builder.setTitle(R.string.app_name)
		       .setMessage(R.string.str_sms_find_enable_gps_dialog)
		       .setPositiveButton(R.string.str_sms_find_enable_ok, new LocationSettingsClickListener(this))
		       .setNegativeButton(R.string.str_sms_find_enable_no, new DialogCancelListener(this))
		       .setOnCancelListener(new DialogDismissListener(this))
		       .create();
			
			dialog = alert;
			break;
		}
		
		return dialog;
	}

	private void toggleFeature(int id, int prefId) {
		if (busy.compareAndSet(false, true)) {
			AntiTheftSettings atSet = (AntiTheftSettings) SettingsRegistry
					.getInstance().getSection(2);
			// The new value is the inverse of the saved one, not of the widget state.
			boolean newValue = !(Boolean) atSet.getValue(prefId);

			boolean ready = false;

			// enabling Find first waits for the location status in a progress task
			if (id == 4 && newValue) {
				ready = true;
				startEnabling(id, prefId, newValue);
			}

			// Every other change, including turning Find off, is applied at once on the calling
			// thread.
			if (!ready) {
				applyFeature(id, prefId, newValue);
			}
			
		}
	}

	final void applyFeature(int id, int prefId, boolean newValue) {
		if (busy.get()) {
			AntiTheftSettings atSet = (AntiTheftSettings) SettingsRegistry.getInstance().getSection(2);

			// Block, find and wipe also write a companion setting besides the preference itself,
			// and each case calls the matching DefaultActionHandler tracker. An unexpected prefId
			// throws before anything is saved.
			switch (prefId) {
			case 20:
				atSet.setValue(8, newValue);
				DefaultActionHandler.trackAntiThiefFindLocation(newValue);
				break;
			case 18:
				atSet.setValue(3, newValue);
				DefaultActionHandler.trackAntiThiefDataWipe(newValue);
				break;
			case 17:
				atSet.setValue(0, newValue);
				DefaultActionHandler.trackAntiThiefDeviceLock(newValue);					
				break;
			case 21:
				DefaultActionHandler.trackAntiThiefMugshot(newValue);
				break;
			case 4:
				DefaultActionHandler.trackAntiThiefSimWatch(newValue);
				break;
			default:
				throw new RuntimeException("Unknown setting!");
			}

			// The value is written and saved only after the switch. The row subtitle and header
			// alerts are then rebuilt before busy is released.
			atSet.setValue(prefId, newValue);
			
			atSet.save();

			refreshItems(id);

			refreshing = false;
			busy.getAndSet(false);
		}
	}

	private void refreshItems(int id) {
		setItemText(id, decorateTitle(id, null));
		canEdit();
	}

	/**
	 * Rolls a toggle back by unchecking the row. The saved value is untouched, so the refreshed
	 * subtitle still matches storage.
	 */
	final void cancelToggle(int id) {
		if (busy.get()) {
			setItemChecked(id, false);

			refreshItems(id);

			busy.getAndSet(false);
		}
	}

	@Override
	public int getHelpId() {
		return R.raw.kts_antitheft;
	}

	@Override
	protected void onItemAction2(int id) {
		int prefId = -1;
		
		switch (id) {
		case 4:
			prefId = 20;
			break;
		case 6:
			prefId = 21;
			break;
		case 8:
			prefId = 18;
			break;
		case 2:
			prefId = 17;
			break;
		default:
			break;
		}
		
		if (prefId != -1) {
			toggleFeature(id, prefId);
		}
	}
	
	@Override
	public int execute() {
		// For a pending Find enable, this blocks in waitFor with a limit of 3000 and stores the
		// outcome in refreshing for RefreshTask.
		if (pendingType == 4) {
			refreshing = antiTheftStatus.waitFor(3000);
		}
		return 100;
	}

	@Override
	public void onComplete() {
		// The result is handled on the UI thread because RefreshTask updates rows and may show a
		// dialog.
		fragment.getActivity().runOnUiThread(new RefreshTask(this));
	}

	/**
	 * The pending toggle is stored before the task starts, because execute and RefreshTask read
	 * these fields.
	 */
	private void startEnabling(int id, int prefId, boolean newValue) {
		pendingType = id;
		pendingPref = prefId;
		pendingFlag = newValue;

		progressDialog = new ProgressTask(context, this,
				0,
				context.getString(R.string.str_sms_find_enabling_settings));
		progressDialog.start();
	}
}
