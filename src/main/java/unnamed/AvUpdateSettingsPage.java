/*
 * Builds the antivirus update settings page: five rows showing base info, the auto-update mode,
 * the update day and the update time, backed by values in settings section 3. Tapping row 2, 3 or
 * 4 opens dialog 0, 1 or 2 through createDialog. Their listeners call saveUpdateMode, saveDay or
 * saveTime, which write the section, save it and refresh the application state, and then reset the
 * row text. The button in row 0 starts a base update through the hosting activity.
 */
package unnamed;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrarex.kts.R;
import com.dorrarex.kts.gui.settings.SettingsMainActivity;
import com.norsavia.antivirus.BasesStorage;
import com.evvania.kmsshared.DefaultActionHandler;
import com.evvania.kmsshared.DefaultActionHandler$Action;
import com.evvania.kmsshared.KMSApplication;

import java.util.TimeZone;
import java.util.Vector;

public final class AvUpdateSettingsPage extends SettingsListFragment implements View.OnClickListener {
    public AvUpdateSettingsPage(LayoutInflater inflater, Fragment fragment) {
        super(inflater, fragment);
    }

    /**
     * Shows the date and record count of the loaded bases in row 0; when none are loaded, the row
     * keeps whatever it last showed.
     */
    private void updateCheckStates() {
        UpdateInfoItem info = (UpdateInfoItem) this.items.get(0);
        AvBases bases = BasesStorage.getInstance().getInfo();
        if (bases.isLoaded()) {
            // Flag value 21 combines DateUtils' show-time, show-year and show-date options (1 + 4
            // + 16).
            String formattedDate = DateUtils.formatDateTime(this.context, bases.getDate(), 21);
            info.setUpdateParams(formattedDate, String.valueOf(bases.getRecordCount()));
        }
    }

    @Override
    protected final View createLayout() {
        // Row positions are fixed by this order and used by index elsewhere: 0 info, 1 caption, 2
        // mode, 3 day, 4 time. Adding or moving a row means updating onItemAction2 and the
        // listeners.
        this.items = new Vector(5);
        this.items.add(new UpdateInfoItem(this.context.getString(R.string.settings_detail_avupdate_title), this.context.getString(R.string.settings_detail_avupdate_subtitle), (String) null, false, this.context.getString(R.string.settings_detail_avupdate_button_text), this));
        this.items.add(new CaptionItem(this.context.getString(R.string.str_av_update_params_additional_params_title)));
        this.items.add(new ActionItem2(this.context.getString(R.string.str_updater_settings_auto_update_title), this.getUpdateModeText(), true));
        // The day row's condition is met only in mode 0, and the time row's whenever the mode is
        // not 2, matching the flags AutoUpdateModeClickListener sets.
        Condition dayNotCritical = new AutoUpdateManualModeCondition(this);
        Condition timeNotCritical = new UpdateTimeEnabledCondition(this);
        this.items.add(new ActionItem2(this.context.getString(R.string.str_updater_settings_update_day_title), this.getDayName(), true, dayNotCritical));
        this.items.add(new ActionItem2(this.context.getString(R.string.str_updater_settings_update_time_title), this.getTimeText(), true, timeNotCritical));
        this.updateCheckStates();
        View layout = this.inflater.inflate(R.layout.kts_settings_detail_description, null);
        this.bindList(layout, this.items);
        return layout;
    }

    @Override
    public final Dialog createDialog(int id) {
        Dialog createdDialog;
        switch (id) {
            case 0: {
                AutoUpdateModeClickListener modeListener = new AutoUpdateModeClickListener(this);
                // The current mode is preselected, and one listener handles both the list and the
                // Cancel button.
                createdDialog = (new AlertDialogBuilder(this.fragment.getActivity())).setTitle(R.string.str_updater_settings_auto_update_title).setSingleChoiceItems(R.array.auto_update_modes, getUpdateMode(), modeListener).setNegativeButton(R.string.str_updater_settings_auto_update_cancel, modeListener).create();
                break;
            }
            case 1: {
                UpdateDayClickListener dayListener = new UpdateDayClickListener(this);
                createdDialog = (new AlertDialogBuilder(this.fragment.getActivity())).setTitle(R.string.str_updater_settings_update_day_title).setSingleChoiceItems(R.array.week_days, getDayIndex(), dayListener).setNegativeButton(R.string.str_updater_settings_auto_update_cancel, dayListener).create();
                break;
            }
            case 2: {
                boolean is24Mode = DateFormat.is24HourFormat(this.context);
                // The picker starts at the stored hour and minute and follows the device's 12 or
                // 24 hour setting.
                createdDialog = new TimePickerDialog(this.fragment.getActivity(), new UpdateTimeSetListener(this), getHour(), getMinute(), is24Mode);
                break;
            }
            case 3005:
                createdDialog = DialogFactory.createUpdateStartedDialog(this.fragment.getActivity());
                break;
            default:
                createdDialog = null;
                break;
        }

        return createdDialog;
    }

    @Override
    protected final void onItemAction2(int position) {
        switch (position) {
            case 2:
                this.showDialog(0);
                break;
            case 3:
                this.showDialog(1);
                break;
            case 4:
                this.showDialog(2);
                break;
            default:
                break;
        }

    }

    @Override
    public final void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            // Base info is refreshed each time the page becomes visible, before the adapter
            // redraws.
            this.updateCheckStates();
            this.adapter.notifyDataSetChanged();
        }

        super.onVisibilityChanged(isVisible);
    }

    /**
     * Treats the stored time of day as milliseconds from the epoch and subtracts the local zone
     * offset, so the local formatter shows the same clock time. In a zone three hours ahead, 14:30
     * is 52200000 ms; subtracting 10800000 gives 11:30 UTC, which is shown as 14:30.
     */
    final String getTimeText() {
        int hour = getHour();
        int minute = getMinute();
        long msSinceEpoch = (long) (60000 * (hour * 60 + minute));
        long timezoneOffset = (long) TimeZone.getDefault().getOffset(msSinceEpoch);
        return DateUtils.formatDateTime(this.context, msSinceEpoch - timezoneOffset, 1);
    }

    private static int getHour() {
        long delay = (Long) ((UpdateSettings) SettingsRegistry.getInstance().getSection(3)).getValue(1);
        // Key 1 holds milliseconds from midnight: 52200000 ms gives 52200000 / 3600000 = 14 here
        // and (52200000 / 60000) % 60 = 30 in getMinute.
        return (int) (delay / 3600000L % 24L);
    }

    private static int getMinute() {
        long delay = (Long) ((UpdateSettings) SettingsRegistry.getInstance().getSection(3)).getValue(1);
        return (int) (delay / 60000L % 60L);
    }

    void saveTime(int hour, int minutes) {
        // Stores the time back in milliseconds, the unit getHour and getMinute divide by, so 14:30
        // becomes 870 * 60000 = 52200000.
        int val = hour * 60 + minutes;
        UpdateSettings updateSettings = (UpdateSettings) SettingsRegistry.getInstance().getSection(3);
        updateSettings.setValue(1, (long) (val * 60000));
        saveAndReload(updateSettings);
    }

    /**
     * Each setter goes through here, so the section is always saved before refreshState runs on
     * the application.
     */
    private static void saveAndReload(UpdateSettings updateSettings) {
        updateSettings.save();
        ((KMSApplication) KMSApplication.sAppContext).refreshState();
    }

    final String getDayName() {
        String[] weekDays = this.context.getResources().getStringArray(R.array.week_days);
        return weekDays[getDayIndex()];
    }

    private static int getDayIndex() {
        int day = (Integer) ((UpdateSettings) SettingsRegistry.getInstance().getSection(3)).getValue(2);
        // Stored days run from 1 to 7 while list indexes run from 0 to 6; stored 2 maps to index 0
        // and stored 1 to index 6.
        return (day + 5) % 7;
    }

    void saveDay(int day) {
        // Inverse of getDayIndex: index 0 becomes (0 + 1) % 7 + 1 = 2, and index 6 becomes 7 % 7 +
        // 1 = 1.
        day = (day + 1) % 7 + 1;
        UpdateSettings updateSettings = (UpdateSettings) SettingsRegistry.getInstance().getSection(3);
        updateSettings.setValue(2, day);
        saveAndReload(updateSettings);
    }

    /**
     * Mode values are indexes into the auto_update_modes array, and the two row conditions test
     * them against 0 and 2.
     */
    static int getUpdateMode() {
        return (Integer) ((UpdateSettings) SettingsRegistry.getInstance().getSection(3)).getValue(3);
    }

    final String getUpdateModeText() {
        String template = this.context.getString(R.string.str_updater_settings_auto_update_subtitle);
        String[] options = this.context.getResources().getStringArray(R.array.auto_update_modes);
        // The chosen mode's label is inserted into the subtitle template by indexing the array
        // with the stored mode.
        return String.format(template, options[getUpdateMode()]);
    }

    final void saveUpdateMode(int mode) {
        UpdateSettings updateSettings = (UpdateSettings) SettingsRegistry.getInstance().getSection(3);
        updateSettings.setValue(3, mode);
        saveAndReload(updateSettings);
    }

    @Override
    public final void onClick(View v) {
        // Only button1 starts a base update; any other view goes to the superclass.
        if (v.getId() == R.id.button1) {
            SettingsMainActivity activity = (SettingsMainActivity) this.fragment.getActivity();
            activity.runAction(DefaultActionHandler$Action.ACTION_AV_UPDATE_BASES);
        } else {
            super.onClick(v);
        }

    }


    @Override
    public final int getHelpId() {
        return R.raw.kts_avupdatesettings;
    }

    @Override
    public final int getLayoutId() {
        return 4;
    }
}
