/*
 * Shows the auto-update schedule as three rows (mode, day, time) backed by settings section 3.
 * Tapping a row opens the dialog whose id equals the row index. The listeners for those dialogs
 * call back into the save methods here, which persist the value, ask the application to refresh
 * its state, and return text that the listeners put back into the row. The stored time is
 * milliseconds since midnight, and the stored day is a number from 1 to 7 mapped to and from the
 * week-day array index.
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

import java.util.TimeZone;
import java.util.Vector;

public final class AutoUpdateSettingsView extends SettingsListFragment {
    /**
     * Section 3 of the registry, cast to the update settings type; every getter and saver below
     * reads or writes it.
     */
    private UpdateSettings settings;

    public AutoUpdateSettingsView(LayoutInflater inflater, Fragment fragment) {
        super(inflater, fragment);
        this.settings = (UpdateSettings) SettingsRegistry.getInstance().getSection(3);
    }

    @Override
    public final int getLayoutId() {
        return 4;
    }

    @Override
    protected final String getCaption() {
        return this.context.getString(R.string.str_updater_settings_auto_update);
    }

    @Override
    protected final View createLayout() {
        this.items = new Vector(3);
        // Row order fixes the indexes 0, 1 and 2 used by setItemFlag, setItemText, onItemAction2
        // and createDialog.
        this.items.add(new ActionItem2(this.context.getString(R.string.str_updater_settings_auto_update_title), getAutoUpdateSubtitle(), true));
        this.items.add(new ActionItem2(this.context.getString(R.string.str_updater_settings_update_day_title), getDayName(), true));
        this.items.add(new ActionItem2(this.context.getString(R.string.str_updater_settings_update_time_title), getTimeText(), true));
        int updateType = getAutoUpdateMode();
        // Mirrors AutoUpdateModeListener so the rows start in the state the saved mode implies:
        // day is enabled only for mode 0 and time for all but mode 2.
        if (updateType != 0) {
            setItemFlag(1, false);
        }
        boolean timeDisabled = updateType == 2;
        setItemFlag(2, !timeDisabled);
        View rootView = this.inflater.inflate(R.layout.kms_settings_detail_description, null);
        bindList(rootView, this.items);
        return rootView;
    }

    final String getTimeText() {
        // Builds a UTC instant whose local clock reading equals the stored time. The formatter
        // then shows that clock time in the locale's style; flag 1 selects showing the time.
        TimeZone timeZone = TimeZone.getDefault();
        long currentTime = 60000 * ((long) ((getHour() * 60) + getMinute()));
        // Subtracting the zone offset cancels the shift formatDateTime adds. For example, 10:30 is
        // 37800000 ms; at +3h the offset of 10800000 leaves 27000000, which is 07:30 UTC and
        // displays as 10:30.
        currentTime -= (long) timeZone.getOffset(currentTime);
        return DateUtils.formatDateTime(this.context, currentTime, 1);
    }

    private int getHour() {
        // Whole hours in the stored milliseconds, wrapped into 0–23.
        return (int) ((((Long) this.settings.getValue(1)).longValue() / 3600000) % 24);
    }

    private int getMinute() {
        // Minutes left after removing whole hours, in 0–59.
        return (int) ((((Long) this.settings.getValue(1)).longValue() / 60000) % 60);
    }

    /**
     * Stores the picked time as milliseconds since midnight. The largest value, 23:59, gives
     * 86340000, which still fits in int arithmetic before the widening to long.
     */
    void saveTime(int i, int minute) {
        this.settings.setValue(1, (long) (((i * 60) + minute) * 60000));
        commitSettings();
    }

    /**
     * Every save goes through here, so the settings are persisted before the application refreshes
     * its state from them.
     */
    private void commitSettings() {
        this.settings.save();
        this.app.refreshState();
    }

    final String getDayName() {
        return this.context.getResources().getStringArray(R.array.week_days)[getDayIndex()];
    }

    private int getDayIndex() {
        // Maps the stored day (1–7) to an index into the week-day array. Stored 2 gives index 0,
        // and stored 1 gives index 6.
        return (((Integer) this.settings.getValue(2)).intValue() + 5) % 7;
    }

    void saveDay(int i) {
        // Inverse of getDayIndex. Index 0 stores (1 % 7) + 1 = 2, and index 6 stores (7 % 7) + 1 =
        // 1, so a saved value always reads back as the same index.
        this.settings.setValue(2, ((i + 1) % 7) + 1);
        commitSettings();
    }

    private int getAutoUpdateMode() {
        return ((Integer) this.settings.getValue(3)).intValue();
    }

    final String getAutoUpdateSubtitle() {
        // The stored mode is used directly as an index into the mode-name array, and that name
        // fills the subtitle's placeholder.
        return String.format(this.context.getString(R.string.str_updater_settings_auto_update_subtitle), new Object[]{this.context.getResources().getStringArray(R.array.auto_update_modes)[getAutoUpdateMode()]});
    }

    final void saveAutoUpdateMode(int i) {
        this.settings.setValue(3, i);
        commitSettings();
    }

    @Override
    protected final void onItemAction2(int i) {
        // Dialog ids equal row indexes, so createDialog must keep the same numbering. Any other
        // index does nothing.
        switch (i) {
            case 0:
                showDialog(0);
                return;
            case 1:
                showDialog(1);
                return;
            case 2:
                showDialog(2);
                return;
            default:
                return;
        }
    }

    @Override
    public final Dialog createDialog(int i) {
        Dialog dialog;
        switch (i) {
            // The same listener serves the list and the Cancel button, and it ignores the button's
            // negative index.
            case 0:
                AutoUpdateModeListener autoUpdateModeListener = new AutoUpdateModeListener(this);
                dialog = new AlertDialogBuilder(this.context).setTitle(R.string.str_updater_settings_auto_update_title).setSingleChoiceItems(R.array.auto_update_modes, getAutoUpdateMode(), autoUpdateModeListener).setNegativeButton(R.string.str_updater_settings_auto_update_cancel, autoUpdateModeListener).create();
                break;
            case 1:
                DayChoiceListener dayChoiceListener = new DayChoiceListener(this);
                dialog = new AlertDialogBuilder(this.context).setTitle(R.string.str_updater_settings_update_day_title).setSingleChoiceItems(R.array.week_days, getDayIndex(), dayChoiceListener).setNegativeButton(R.string.str_updater_settings_auto_update_cancel, dayChoiceListener).create();
                break;
            case 2:
                // The picker starts at the stored hour and minute and follows the device's
                // 12/24-hour preference.
                dialog = new TimePickerDialog(this.context, new TimeSetListener(this), getHour(), getMinute(), DateFormat.is24HourFormat(this.context));
                break;
            default:
                dialog = null;
                break;
        }
        return dialog;
    }

    @Override
    public final int getHelpId() {
        return R.raw.kms_avupdatesettings;
    }
}
