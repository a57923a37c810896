/*
 * Shows the anti-phishing page: a browser info row, a caption and a toggle that turns protection
 * on or off. The toggle flips value 0 of settings section 9 and saves it. It then starts or stops
 * the daemon task and refreshes the subtitle and browser info. Choices in the default-app dialogs
 * only set pending flags in onSelected. onResume acts on them when the page returns, showing
 * dialog 1 again when enabling left no browser selected.
 */
package unnamed;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrarex.kts.R;

import java.util.Vector;

public final class AntiphishingSettingsPage extends
		SettingsListFragment implements BrowserSelectionCallback,
		DefaultAppCallback {

	private Vector items3;
	private DefaultBrowserItem infoItem;
	/**
	 * Set by onSelected and cleared by onResume once acted on.
	 */
	private boolean pendingDisable;
	private boolean pendingEnable;

	public AntiphishingSettingsPage(final LayoutInflater inflater,
			final Fragment fragment) {
		super(inflater, fragment);
	}

	@Override
	protected final View createLayout() {
		items3 = new Vector(3);
		boolean isChecked = isProtectionOn();
		infoItem = new DefaultBrowserItem(context,
				R.drawable.settings_group_antiphishing_grey,
				context.getString(R.string.settings_detail_ap_info_title),
				context.getString(R.string.settings_detail_ap_info_info), this);
		items3.add(infoItem);
		items3.add(new CaptionItem(
				context.getString(R.string.settings_detail_ap_param_title)));
		// The subtitle comes from decorateTitle, so it matches the stored protection state.
		items3.add(new ToggleItem(
				context.getString(R.string.settings_detail_ap_enable_title),
				decorateTitle(2, null), isChecked));
		final View view = inflater.inflate(
				R.layout.kts_settings_detail_description, null);
		bindList(view, items3);

		return view;
	}

	@Override
	protected final String decorateTitle(int id, String text) {
		String text2 = text;
		switch (id) {
		default:
			return text2;
		case 2:
			// Only id 2 gets a subtitle from the stored state; other ids keep the text passed in.
			boolean isCheckStates = isProtectionOn();
			text2 = context
					.getString((isCheckStates) ? R.string.settings_detail_ap_enabled_subtitle
							: R.string.settings_detail_ap_disabled_subtitle);
			break;
		}
		return text2;
	}

	@Override
	public final void onVisibilityChanged(boolean visibility) {
		super.onVisibilityChanged(visibility);
	}

	private static boolean isProtectionOn() {
		return (Boolean) ((AppProtectionComponent) SettingsRegistry
				.getInstance().getSection(9))
				.getValue(0);
	}

	@Override
	public final Dialog createDialog(final int id) {
		Dialog localDialog = null;
		switch (id) {
		case 1:
			// Action id 2 opens the dialog in mode 2; any other id uses mode 1.
			final boolean isProtectionEnabled = infoItem.getActionId() != 2;
			localDialog = DefaultAppDialogFactory.createDialog(context,
					(isProtectionEnabled) ? 1 : 2, this);
			break;
		}
		return localDialog;
	}

	@Override
	protected final void onItemAction2(final int position) {
		// Switches on list position: the toggle is row 2, after the info row and the caption.
		switch (position) {
		case 2:
			AppProtectionComponent antiPhishingComponent = (AppProtectionComponent) SettingsRegistry
					.getInstance().getSection(9);
			boolean isAntiphishingEnabled = (Boolean) antiPhishingComponent
					.getValue(0);
			antiPhishingComponent.setValue(0,
					isAntiphishingEnabled == false);
			antiPhishingComponent.save();
			// The old value decides the direction: protection that was off is now on, so the
			// daemon starts.
			if (isAntiphishingEnabled == false)
				app.startDaemonTask();
			else
				app.stopDaemonTaskNow();
			setItemText(2,
					decorateTitle(2, null));
			infoItem.refreshBrowserInfo();
			break;
		}
	}

	@Override
	public final void onResume() {
		if (infoItem != null) {
			infoItem.refreshBrowserInfo();
			// onSelected only sets flags, and they are acted on here when the page returns.
			// Enabling shows dialog 1 only when no browser is selected.
			if (pendingEnable) {
				pendingEnable = false;
				if (infoItem.getSelectedPackage() == null) {
					showDialog(-1);
					showDialog(1);
				}
			}
			if (pendingDisable) {
				pendingDisable = false;
				showDialog(-1);
			}
		}
		super.onResume();
	}

	@Override
	public final void onBrowserSelected() {
		// Action ids 3 and 0 show no dialog; any other id opens dialog 1.
		if ((infoItem.getActionId() != 3)
				&& (infoItem.getActionId() != 0))
			showDialog(1);
	}

	@Override
	public final void onSelected(final int id) {
		switch (id) {
		case 1:
			pendingDisable = true;
			break;
		case 2:
			pendingEnable = true;
			break;
		}
	}

	@Override
	public final int getHelpId() {
		return R.raw.kts_antiphishing;
	}

	@Override
	public final int getLayoutId() {
		return 8;
	}
}
