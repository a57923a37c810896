/*
 * Builds the additional-settings list and routes taps on it. createLayout fills items with the
 * rows and fills itemTypes with a type code for each row, kept at the same position. onItemAction2
 * maps a tapped position to its code through getItemType before acting on it. The two lists must
 * stay the same length and aligned, so every insertion or removal touches both, as removeItem and
 * addItem do. loadItems later shows or hides the reports row without rebuilding the list, using
 * the position recorded in createLayout.
 */
package unnamed;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrarex.kts.R;
import com.dorrarex.kts.gui.settings.SettingsGroupsFragment;
import com.evvania.additional.gui.AboutActivity;
import com.evvania.gui.KMSEnterCodeActivity;
import com.evvania.gui.KMSMessageBox;
import com.evvania.gui.KMSSyncActivity;
import com.evvania.gui.widget.KMSWidget;
import com.evvania.kmsshared.DefaultActionHandler;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.selfprotection.gui.UninstallActivity;

import java.util.ArrayList;
import java.util.Vector;

public final class AdditionalSettingsPage extends
		SettingsListFragment {

	private ActionItem2 syncItem;
	/**
	 * Reports row, built once in createLayout and kept so it can be reinserted after loadItems
	 * removes it.
	 */
	private ActionItem2 reportsItem;
	private int syncIndex;
	/**
	 * Position the reports row takes when shown; with the current rows it is 8, after the eight
	 * rows that precede it.
	 */
	private int reportsIndex;
	/**
	 * Type code for each row of items, at the same position; getItemType and findItemIndex read
	 * it.
	 */
	private ArrayList itemTypes;
	private boolean syncAvailable;
	/**
	 * Whether the reports row is currently in the list; loadItems compares against it, so each
	 * change adds or removes the row only once.
	 */
	private boolean reportsEnabled;

	public AdditionalSettingsPage(final LayoutInflater inflater,
			final Fragment fragment) {
		super(inflater, fragment);
	}

	@Override
	public final Vector loadItems(boolean reportEnabled) {
		// An unchanged flag returns the list as it is, so repeated calls never insert or remove
		// the reports row twice. On a change the flag is updated first, then type 9 is removed or
		// reinserted.
		if (reportEnabled == reportsEnabled) {
			return items;
		} else {
			reportsEnabled = reportEnabled;
			if (!reportsEnabled)
				removeItem(9);
			else
				addItem(9);

			return items;
		}
	}

	private void removeItem(final int index) {
		// removeItem is reached only when reportsEnabled was true, so the row is present. indexOf
		// is an int, so ArrayList.remove(int) removes by position, not by value.
		final int indexOf = findItemIndex(index);
		items.remove(indexOf);
		itemTypes.remove(indexOf);
	}

	// re-inserts a previously built item at the position remembered for it
	private void addItem(final int index) {
		final int indexToAdd;
		final ActionItem2 itemToAdd;
		// Only type codes 9 and 6 have a stored row and position; any other code throws. Example:
		// with the reports row hidden, About sits at 8; adding 9 inserts at reportsIndex 8 and
		// pushes About to 9.
		if (index == 9) {
			indexToAdd = reportsIndex;
			itemToAdd = reportsItem;
		} else if (index == 6) {
			indexToAdd = syncIndex;
			itemToAdd = syncItem;
		} else {
			throw new IllegalArgumentException(
					"Currently addItemByAction supports only REPORTS_INDEX and SYNCHRONIZE_INDEX");
		}
		items.add(indexToAdd, itemToAdd);
		itemTypes.add(indexToAdd, index);
	}

	@Override
	protected final View createLayout() {
		itemTypes = new ArrayList();
		// Both lists are recreated, so each createLayout call starts from an empty page.
		items = new Vector(11);
		final GeneralSettings generalSettings = (GeneralSettings) SettingsRegistry
				.getInstance().getSection(6);
		boolean localIsNotifications = false;
		boolean localIsSounds = false;
		boolean localIsWidgetEnabled = false;

		// The three flags are read together under the same lock the setters use, so the rows open
		// with one consistent set of values.
		synchronized (GeneralSettings.class) {
			localIsNotifications = generalSettings.isNotifications();
			localIsSounds = generalSettings.isSounds();
			localIsWidgetEnabled = generalSettings.isWidgetEnabled();
		}
		// The reports row starts visible only on a narrow screen; loadItems can change this later.
		reportsEnabled = SettingsGroupsFragment.isNarrowScreen(fragment.getActivity());
		items.add(new InfoItem(
				R.drawable.settings_group_additional_grey, context
						.getString(R.string.str_additional_header_title),
				context.getString(R.string.str_additional_header_description)));
		itemTypes.add(0);
		items.add(new CaptionItem(
				context.getString(R.string.str_additional_params_caption_title)));
		itemTypes.add(1);
		items.add(new CheckBoxItem(
				context.getString(R.string.str_additional_notifications_enabled_title),
				context.getString(R.string.str_additional_notifications_enabled_subtitle),
				localIsNotifications));
		itemTypes.add(2);
		items.add(new CheckBoxItem(
				context.getString(R.string.str_additional_sound_enabled_title),
				context.getString(R.string.str_additional_sound_enabled_subtitle),
				localIsSounds));
		itemTypes.add(3);
		items.add(new CheckBoxItem(
				context.getString(R.string.str_additional_widget_title),
				context.getString(R.string.str_additional_widget_subtitle),
				localIsWidgetEnabled));
		itemTypes.add(4);
		items
				.add(new ActionItem2(
						context.getString(R.string.str_additional_change_secret_code_title),
						null, false));
		itemTypes.add(5);
		items
				.add(new ActionItem2(
						context.getString(R.string.str_additional_remove_app_title),
						null, false));
		itemTypes.add(7);
		items
				.add(new CaptionItem(
						context.getString(R.string.str_additional_information_caption)));
		itemTypes.add(8);
		reportsItem = new ActionItem2(context
				.getString(R.string.str_additional_reports_title), null, false);
		// Taken before the optional add, so it is 8 whether or not the row is added, and addItem
		// can later insert the row in the same place.
		reportsIndex = items.size();
		if (reportsEnabled) {
			items.add(reportsItem);
			itemTypes.add(9);
		}
		items
				.add(new ActionItem2(
						context.getString(R.string.str_about_title), null,
						false));
		itemTypes.add(10);
		final View view = inflater.inflate(
				R.layout.kts_settings_detail_description, null);
		// Rows are bound only after the list is complete.
		bindList(view, items);

		return view;
	}

	@Override
	public final Dialog createDialog(final int id) {
		Dialog localDialog = null;
		switch (id) {
		// Dialog 100 is the widget prompt, with one button and no listener; any other id returns
		// null.
		case 100:
			localDialog = (new AlertDialogBuilder(context))
					.setTitle(R.string.str_widget_settings_enable_prompt_title)
					.setMessage(R.string.str_widget_settings_enable_prompt).setPositiveButton(
							R.string.str_widget_settings_enable_prompt_ok,
							null).create();
		default:
		}
		return localDialog;
	}

	@Override
	protected final void onItemAction2(final int position) {
		final boolean visible = true;
		// Switches on the row's type code, not its position, so the cases stay correct when the
		// reports row shifts About.
		switch (getItemType(position)) {
		case 2:
			applyToggleSetting(position);
			break;
		case 3:
			GeneralSettings localGeneralSettings = (GeneralSettings) SettingsRegistry
					.getInstance().getSection(6);
			synchronized (GeneralSettings.class) {
				// The sound setting is flipped from its stored value, not read from the check box,
				// then saved.
				localGeneralSettings.setSounds(localGeneralSettings
						.isSounds() ? false : visible);
				localGeneralSettings.save();
			}
			break;
		case 4:
			// The widget row takes the new state from its check box, saves it and refreshes the
			// widget. It then enables (1) or disables (2) the KMSWidget component with
			// DONT_KILL_APP (1).
			final boolean isItemChecked = isItemChecked(position);
			final GeneralSettings localGeneralSettings2 = (GeneralSettings) SettingsRegistry
					.getInstance().getSection(6);
			synchronized (GeneralSettings.class) {
				localGeneralSettings2.setWidgetEnabled(isItemChecked);
				localGeneralSettings2.save();
			}
			WidgetUpdater.updateWidget(context);
			if (isItemChecked) {
				final ComponentName localComponentName2 = new ComponentName(
						context, KMSWidget.class.getName());
				context.getPackageManager().setComponentEnabledSetting(
						localComponentName2, 1, 1);
			} else {
				final ComponentName localComponentName1 = new ComponentName(
						context, KMSWidget.class.getName());
				context.getPackageManager().setComponentEnabledSetting(
						localComponentName1, 2, 1);
			}

			// The widget prompt is shown only after enabling.
			if (isItemChecked)
				showDialog(100);
			break;
		case 5:
			openEnterCode();
			break;
		case 6:
			if (syncAvailable) {
				// Results 0 and 1 open the sync screen, and -2 opens the message box built from
				// the already-run strings; any other result does nothing. Without sync, the groups
				// list selects group 10 instead.
				int i = app.runBackgroundOperation(visible);
				if ((i == 1) || (i == 0)) {
					Intent intent24 = new Intent(context, KMSSyncActivity.class);
					context.startActivity(intent24);
				} else if (i == -2) {
					Intent intent23 = new Intent(context, KMSMessageBox.class);
					intent23.putExtra("com.evvania.gui.KMSMessageBox.caption",
							R.string.str_aksync_already_run_caption);
					intent23.putExtra("com.evvania.gui.KMSMessageBox.header",
							R.string.str_aksync_already_run_text_header);
					intent23.putExtra("com.evvania.gui.KMSMessageBox.body",
							R.string.str_aksync_already_run_text_body);
					context.startActivity(intent23);
				}
			} else {
				SettingsGroupsFragment fragment1 = (SettingsGroupsFragment) this.fragment
						.getFragmentManager().findFragmentById(R.id.titles);
				fragment1.selectGroup(10);
			}
			break;
		case 7:
			this.fragment.getActivity().getApplication();
			final Intent localIntent1 = new Intent(this.fragment.getActivity(),
					UninstallActivity.class);
			// The session flag is cleared before UninstallActivity starts; only a code entered
			// there sets it again, and onResume then starts the uninstall.
			KMSApplication.setSessionFlag(false);
			localIntent1.putExtra("com.evvania.UninstallActivity.launchedFromAd",
					visible);
			this.fragment.getActivity().startActivity(localIntent1);
			break;
		case 9:
			SettingsGroupsFragment fragment = (SettingsGroupsFragment) this.fragment
					.getFragmentManager().findFragmentById(R.id.titles);
			fragment.selectGroup(9);
			break;
		case 10:
			// About falls through to case 8's return after starting, so nothing else runs.
			final Intent localIntent2 = new Intent(
					this.fragment.getActivity(), AboutActivity.class);
			this.fragment.getActivity().startActivity(localIntent2);
		case 8:
		default:
			return;
		}
	}

	private final int getItemType(final int itemIndex) {
		// Unboxes the stored code; the position must be a valid index into items.
		return ((Integer) itemTypes.get(itemIndex)).intValue();
	}

	private final int findItemIndex(final int itemType) {
		// Returns -1 when no row has that code.
		return itemTypes.indexOf(itemType);
	}

	@Override
	public final void onStop() {
		this.fragment.getActivity().getApplication();
		// Clearing on stop means the next onResume sees only a flag set after the page stopped,
		// such as by UninstallActivity.
		KMSApplication.setSessionFlag(false);
		super.onStop();
	}

	@Override
	public final void onResume() {
		this.fragment.getActivity().getApplication();
		// The uninstall runs once per set flag (the code entered in UninstallActivity), and the
		// flag is then cleared.
		if (KMSApplication.isSessionFlagSet()) {
			DeviceInfo.uninstallPackage(context.getPackageName());
			KMSApplication.setSessionFlag(false);
		}
		super.onResume();
	}

	private void applyToggleSetting(final int id) {
		// Takes the new state from the check box and saves it under the settings lock. It then
		// shows or hides the status-bar notification and records the change.
		final boolean isChecked = isItemChecked(id);
		GeneralSettings generalSettings = (GeneralSettings) SettingsRegistry
				.getInstance().getSection(6);
		synchronized (GeneralSettings.class) {
			generalSettings.setNotifications(isChecked);
			generalSettings.save();
		}
		if (isChecked)
		{
			NotificationHelper.showNotification(false);
		} else
		{
	        NotificationHelper.hideNotification();
		}
		DefaultActionHandler.trackStatusBarNotification(isChecked);
	}

	private void openEnterCode() {
		final Intent localIntent2 = new Intent(fragment.getActivity(),
				KMSEnterCodeActivity.class);
		localIntent2.putExtra("com.evvania.gui.entercodemode", 4);
		fragment.getActivity().startActivity(localIntent2);
	}

	@Override
	public final int getHelpId() {
		return R.raw.kts_additional;
	}

	@Override
	public final int getLayoutId() {
		return 9;
	}

	@Override
	protected final boolean checkStateAllowed() {
		return true;
	}
}
