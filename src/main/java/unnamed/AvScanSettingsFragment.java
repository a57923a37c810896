/*
 * Builds the antivirus scan settings screen from section 0 of the settings registry and keeps it
 * in step with edits. createLayout loads the stored values into the index fields, then builds
 * eleven rows whose list positions double as the command numbers used by decorateTitle and
 * onItemAction2. Tapping a choice row opens one of the five dialogs from createDialog. Their
 * listeners write the new index back into these fields, save the section, and refresh the row
 * subtitle through decorateTitle. The day and time rows are enabled through conditions that read
 * scanModeIndex.
 */
package unnamed;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrarex.kts.R;
import com.evvania.kmsshared.KMSApplication;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

public final class AvScanSettingsFragment extends SettingsListFragment {
	/**
	 * Selection state shared with the pick listeners and conditions; each index points into the
	 * string array shown in the matching dialog.
	 */
	int objectTypeIndex = 0;
	int virusActionIndex = 0;
	int scanModeIndex = 0;
	int weekDayIndex = 0;
	int hourOfDay = 0;
	int minute = 0;

	@Override
	protected final String decorateTitle(int i, String src) {
		String modified = src;
		Resources resources;
		switch (i)
		{
		case 2:
			resources = this.context.getResources();
			modified = String.format(src, resources.getStringArray(R.array.scan_checked_object_types)[this.objectTypeIndex]);
			break;
		case 6:
			resources = this.context.getResources();
			modified = String.format(src, resources.getStringArray(R.array.virus_action_types)[this.virusActionIndex]);
			break;
		case 8:
			resources = this.context.getResources();
			modified = String.format(src, resources.getStringArray(R.array.auto_scan_modes)[this.scanModeIndex]);
			break;
		case 9:
			resources = this.context.getResources();
			modified = String.format(src, resources.getStringArray(R.array.week_days)[weekDayIndex]);
			break;
		case 10:
			// Minutes since midnight in milliseconds; 09:05 gives 545 * 60000 = 32,700,000, which
			// fits in an int.
			long time = (this.hourOfDay * 60 + this.minute) * 60000;
			// formatDateTime renders in the default time zone, so the zone offset is subtracted
			// first to make the output read as the stored wall-clock time. In a zone two hours
			// ahead, 32,700,000 - 7,200,000 is 07:05 UTC, which is shown as 09:05.
			modified = String.format(src, DateUtils.formatDateTime(this.context,
					time - TimeZone.getDefault().getOffset(time),
					DateUtils.FORMAT_SHOW_TIME));
		}
		return modified;
	}

	public AvScanSettingsFragment(LayoutInflater inflater, Fragment fragment) {
		super(inflater,fragment);
	}

	@Override
	protected final View createLayout() {
		// Keys read here: 0 object type index, 1 cure flag, 2 virus action index, 3 archives flag,
		// 4 scan mode index, 5 start time in milliseconds, 6 day of week, 7 seed flag.
		AntivirusSettings settings = (AntivirusSettings) SettingsRegistry.getInstance().getSection(0);

		this.objectTypeIndex = ((Integer) settings.getValue(0)).intValue();

		boolean checkArchives = ((Boolean) settings.getValue(3)).booleanValue();

		boolean cureViruses = ((Boolean) settings.getValue(1)).booleanValue();

		this.virusActionIndex = ((Integer) settings.getValue(2)).intValue();
		this.scanModeIndex = ((Integer) settings.getValue(4)).intValue();

		// Key 7 works as a one-shot seed. It stores the day and time of one minute before now,
		// then clears the flag and saves. At 09:05 it stores (4 + 540) * 60000 = 32,640,000.
		if (((Boolean) settings.getValue(7)).booleanValue()) {
			GregorianCalendar c = new GregorianCalendar();
			c.add(Calendar.MINUTE, -1);
			int day = c.get(Calendar.DAY_OF_WEEK);
			int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
			long min = c.get(Calendar.MINUTE);
			long startTime = (min + hourOfDay * 60) * 60000;
			settings.setValue(7, Boolean.valueOf(false));
			settings.setValue(6, Integer.valueOf(day));
			settings.setValue(5, Long.valueOf(startTime));
			settings.save();
		}

		int scanDayFromSettings = ((Integer) settings.getValue(6)).intValue();

		long scanTime = ((Long) settings.getValue(5)).longValue();

		// convert the stored Calendar.DAY_OF_WEEK value to an index into week_days
		this.weekDayIndex = (scanDayFromSettings + 5) % 7;
		// The stored time is milliseconds since midnight; 32,640,000 is 544 minutes, giving minute
		// 4 and hour 9.
		this.minute = (int) (scanTime / (60 * 1000) % 60);
		this.hourOfDay = (int) (scanTime / (60 * 60 * 1000) % 24);

		// Capacity 11 matches the rows added below; each row's index is the position that
		// decorateTitle, onItemAction2 and setItemText use.
		this.items = new Vector<>(11);
		this.items.add(new HeaderItem(
				context.getString(R.string.settings_detail_avscan_title),
				decorateTitle(0, context.getString(R.string.settings_detail_avscan_subtitle)),
				context.getString(R.string.str_av_permanent_protection_recommendation),
				false));
		this.items.add(new CaptionItem(context.getString(R.string.str_av_scan_params_scan_area_title)));

		this.items.add(new ActionItem2(
				context.getString(R.string.str_av_scan_object_types_objects_title),
				decorateTitle(2, context.getString(R.string.str_av_scan_object_types_objects_subtitle)),
				true));

		this.items.add(new CheckBoxItem(
				context.getString(R.string.str_av_scan_object_types_objects_archives_title),
				decorateTitle(3, context.getString(R.string.str_av_scan_object_types_objects_archives_subtitle)),
				checkArchives));

		this.items.add(new CaptionItem(context.getString(R.string.str_av_scan_params_threat_action_title)));
		this.items.add(new CheckBoxItem(
				context.getString(R.string.str_av_scan_cure_params_cure_title),
				decorateTitle(5, context.getString(R.string.str_av_scan_cure_params_cure_subtitle)),
				cureViruses));

		this.items.add(new ActionItem2(
				context.getString(R.string.str_av_scan_cure_params_cure_notpossible_title),
				decorateTitle(6, context.getString(R.string.str_av_scan_cure_params_cure_notpossible_subtitle)),
				true));

		this.items.add(new CaptionItem(context.getString(R.string.str_av_scan_params_autoscan_title)));

		this.items.add(new ActionItem2(
				context.getString(R.string.str_av_scan_params_scantime_title),
				decorateTitle(8, context.getString(R.string.str_av_scan_params_scantime_subtitle)),
				true));

		// Each check made by these conditions reads the current scanModeIndex rather than a copy
		// taken here.
		ScanModeManualCondition manualCheck = new ScanModeManualCondition(this);
		ScanModeNotScheduledCondition scheduleCheck = new ScanModeNotScheduledCondition(this);

		this.items.add(new ActionItem2(
				context.getString(R.string.str_av_scan_params_scantime_day_title),
				decorateTitle(9, context.getString(R.string.str_av_scan_params_scantime_day_subtitle)),
				true, manualCheck));

		this.items.add(new ActionItem2(
				context.getString(R.string.str_av_scan_params_scantime_time_title),
				decorateTitle(10, context.getString(R.string.str_av_scan_params_scantime_time_subtitle)),
				true, scheduleCheck));

		View v = this.inflater.inflate(R.layout.kts_settings_detail_description, null);
		bindList(v, items);
		return v;
	}

	@Override
	public final Dialog createDialog(int id) {
		DialogInterface.OnClickListener listener;
		Dialog dialog;
		switch (id)
		{
		case 1:
			listener = new ObjectTypesPickListener(this);
			dialog = new AlertDialogBuilder(this.fragment.getActivity()).setTitle(R.string.str_av_scanned_objects_types_dialog_title)
					.setSingleChoiceItems(R.array.scan_checked_object_types, this.objectTypeIndex, listener)
					.setNegativeButton(R.string.str_av_scanned_objects_types_dialog_cancel, listener).create();
			break;
		case 2:
			listener = new CureNotPossibleClickListener(this);
			dialog = new AlertDialogBuilder(this.fragment.getActivity()).setTitle(R.string.str_av_virus_found_action_dialog_title)
					.setSingleChoiceItems(R.array.virus_action_types, this.virusActionIndex, listener)
					.setNegativeButton(R.string.str_av_virus_found_action_dialog_cancel, listener).create();
			break;
		case 3:
			listener = new ScanModePickListener(this);
			dialog = new AlertDialogBuilder(this.fragment.getActivity()).setTitle(R.string.str_av_scan_mode_dialog_title)
					.setSingleChoiceItems(R.array.auto_scan_modes, this.scanModeIndex, listener)
					.setNegativeButton(R.string.str_av_scan_mode_dialog_cancel, listener).create();
			break;
		case 4:
			listener = new WeekDayPickListener(this);
			dialog = new AlertDialogBuilder(this.fragment.getActivity()).setTitle(R.string.str_av_scan_day_dialog_title)
					.setSingleChoiceItems(R.array.week_days, this.weekDayIndex, listener)
					.setNegativeButton(R.string.str_av_scan_day_dialog_cancel, listener).create();
			break;
		case 5:
			// The picker follows the system 12 or 24 hour setting and starts at the stored time.
			boolean is24HourMode = DateFormat.is24HourFormat(this.fragment.getActivity());
			dialog = new TimePickerDialog(this.fragment.getActivity(), new ScanTimePickListener(this),
					this.hourOfDay, this.minute, is24HourMode);
			break;
		default:
			dialog = null;
		}

		return dialog;
	}

	@Override
	protected final void onItemAction2(int command) {
		AntivirusSettings settings;
		boolean t;
		switch (command)
		{
		default:
			break;
		case 6:
			showDialog(2);
			break;
		case 3:
			settings = (AntivirusSettings) SettingsRegistry.getInstance().getSection(0);
			t = isItemChecked(3);
			settings.setValue(3, Boolean.valueOf(t));
			settings.save();
			break;
		case 2:
			showDialog(1);
			break;
		case 8:
			showDialog(3);
			break;
		case 9:
			showDialog(4);
			break;
		case 10:
			showDialog(5);
			break;
		case 5:
			settings = (AntivirusSettings) SettingsRegistry.getInstance().getSection(0);
			t = isItemChecked(5);
			settings.setValue(1, Boolean.valueOf(t));
			settings.save();
			break;
		}
	}

	@Override
	public final void onVisibilityChanged(boolean isVisible) {
		// Rebuilds the subtitles of rows 2 and 6 from the current indices whenever the screen
		// becomes visible.
		if (isVisible) {
			setItemText(2, 
					decorateTitle(2, context.getString(R.string.str_av_scan_object_types_objects_subtitle)));
			setItemText(6, 
					decorateTitle(6, context.getString(R.string.str_av_scan_cure_params_cure_notpossible_subtitle)));
		}
		super.onVisibilityChanged(isVisible);
	}

	/**
	 * Shared by the scan mode, day and time listeners: saves the section, then asks the
	 * application to refresh its state.
	 */
	static void applySettings(AntivirusSettings settings) {
		settings.save();
		KMSApplication.getInstance().refreshState();
	}

	@Override
	public final int getLayoutId() {
		return 3;
	}

	@Override
	public final int getHelpId() {
		return R.raw.kts_avscansettings;
	}
}
