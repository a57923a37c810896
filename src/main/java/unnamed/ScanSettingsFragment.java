/*
 * Settings screen for the scheduled antivirus scan: it lists what is scanned, the action on
 * threats, a caption, and the scan mode, day and time. Each subtitle is built by decorateTitle
 * from AntivirusSettings section 0. The constructor loads mode, day and time into plain fields,
 * seeding day and time from the clock on first run. Taps go through onItemAction2 either to other
 * settings sections or to createDialog. The dialog listeners update a field, store it, call
 * updateCheckStates and re-decorate one item; decorateTitle reads those fields, so they must
 * change first.
 */
package unnamed;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrarex.kts.gui.settings.SettingsMainActivity;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

public final class ScanSettingsFragment extends SettingsListFragment
{
    /**
     * Section 0 of SettingsRegistry, shared with VirusActionFragment. Keys used here: 0 and 3 for
     * scanned objects, 1 and 2 for the threat action, 4 for mode, 5 for time, 6 for day, and 7 for
     * the first-run flag.
     */
    AntivirusSettings settings;
    /**
     * Index into auto_scan_modes, mirrored in key 4.
     */
    int modeIndex;
    /**
     * Index into week_days, which starts on Monday; key 6 holds the matching Calendar day instead.
     */
    int dayIndex;
    /**
     * Hour and minute of the scan time; key 5 holds them as milliseconds since midnight.
     */
    int hourOfDay;
    int minuteOfHour;

    public ScanSettingsFragment(LayoutInflater inflater, Fragment fragment) {
        super(inflater, fragment);
        this.settings = (AntivirusSettings)SettingsRegistry.getInstance().getSection(0);
        this.modeIndex = 0;
        this.dayIndex = 0;
        this.hourOfDay = 0;
        this.minuteOfHour = 0;

        AntivirusSettings settings = this.settings;

        // The stored mode is read with no range check; decorateTitle later indexes auto_scan_modes
        // with it.
        byte key = 4;
        Object value = settings.getValue(key);
        int modeIndex = ((Integer)value).intValue();
        this.modeIndex = modeIndex;

        settings = this.settings;

        key = 7;
        value = settings.getValue(key);

        // Key 7 marks the first run. It is cleared before the defaults are written, so they are
        // seeded only once.
        boolean first_run = ((Boolean)value).booleanValue();
        if(first_run)
        {
            // turn off first run and save settings
            byte flag = 7;
            this.settings.setValue(flag, false);

            // create defaults based on current time (one minute earlier)
            GregorianCalendar calendar = new GregorianCalendar();

            // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), the form key 6 stores.
            int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
            int calendar_hour = calendar.get(Calendar.HOUR_OF_DAY);
            int calendar_minutes = calendar.get(Calendar.MINUTE);

            // next_minute below is between -1 (first minute of the day) and 1438
            int next_minute = calendar_minutes - 1 + (calendar_hour * 60);
            // Example: at 14:05 this gives 844 minutes and 50,640,000 ms, which is 14:04.
            int next_minute_in_millis = next_minute * 60000;

            long calendar_time = (long)next_minute_in_millis;
            // At 00:00, next_minute is -1; 86,340,000 ms is 1439 minutes, or 23:59, while the day
            // stays today.
            if(calendar_time < 0L)
                calendar_time = 86340000L;

            byte scantime_day = 6;
            this.settings.setValue(scantime_day, day_of_week);

            byte scantime_time = 5;
            this.settings.setValue(scantime_time, calendar_time);

            // save defaults and continue...
            AntivirusSettings settings_1 = this.settings;
            // Saving here makes the cleared flag and the seeded defaults persist even if no
            // listener ever runs.
            settings_1.save();
        }

        AntivirusSettings settings_1 = this.settings;

        key = 6;
        value = settings_1.getValue(key);
        int day_of_week = ((Integer)value).intValue();

        AntivirusSettings settings_2 = this.settings;

        key = 5;
        value = settings_2.getValue(key);
        // Key 5 is read as a Long and key 6 as an Integer, matching the types the seeding code and
        // the listeners store.
        long calendar_time = ((Long)value).longValue();

        // map the Calendar day of week to an index in week_days, which begins with Monday
        int _day_index = (day_of_week - 2 + 7) % 7;
        // Example: Sunday (1) gives (1 - 2 + 7) % 7 = 6, the last entry; Monday (2) gives 0.
        this.dayIndex = _day_index;

        // convert millis to hours and minutes
        int _minutes = (int)(calendar_time / 60000L % 60L);
        this.minuteOfHour = _minutes;

        int _hours = (int)(calendar_time / 3600000L % 24L);
        this.hourOfDay = _hours;
    }

    /**
     * Only becoming visible matters. Items 0 and 1 are re-decorated from settings, so changes to
     * scan objects or threat action saved while the fragment was hidden show up. The schedule rows
     * keep using their own fields.
     */
    @Override
    public final void onVisibilityChanged(boolean visible)
    {
        if(visible)
        {
            byte key = 0;
            Context context = this.context;
            int string_scan_params_objects_sub = com.dorrarex.kts.R.string.str_av_scan_params_objects_subtitle;
            String value = context.getString(string_scan_params_objects_sub);
            String s1 = this.decorateTitle(key, value);
            this.setItemText(key, s1);

            byte scan_params_action = 1;
            Context context_2 = this.context;
            int string_scan_params_action_sub = com.dorrarex.kts.R.string.str_av_scan_params_action_subtitle;
            String value_2 = context_2.getString(string_scan_params_action_sub);
            String decorated_action = this.decorateTitle(scan_params_action, value_2);
            this.setItemText(scan_params_action, decorated_action);
            return;
        } else {
            return;
        }
    }

    /**
     * Turns a subtitle pattern into the text for list item index. The pattern is used as a
     * String.format string with one argument. Items with no case here, such as caption 2, are
     * returned unchanged.
     */
    @Override
    protected final String decorateTitle(int index, String title)
    {
        String decoratedTitle;
        switch(index)
        {
            case 0:
            {
                AntivirusSettings settings = this.settings;

                byte key = 3;
                Object value = settings.getValue(key);
                boolean compressed_archives_exist = ((Boolean)value).booleanValue();

                AntivirusSettings settings_2 = this.settings;

                byte key2 = 0;
                Object value_2 = settings_2.getValue(key2);
                int object_type_index = ((Integer)value_2).intValue();

                Resources resources = this.context.getResources();
                int resource_id = com.dorrarex.kts.R.array.scan_checked_object_types;
                String object_types_array[] = resources.getStringArray(resource_id);
                // Key 0 must be a valid index into scan_checked_object_types, or this lookup
                // throws.
                String object_type = object_types_array[object_type_index];

                // When key 3 is true, the archives suffix is appended to the object type name.
                if(compressed_archives_exist)
                {
                    Context context = this.context;
                    int subtitle_archives_str_id = com.dorrarex.kts.R.string.str_av_scan_params_objects_subtitle_archives;
                    String subtitle_archives_str = context.getString(subtitle_archives_str_id);
                    object_type = object_type + subtitle_archives_str;
                }

                Object objects[] = new Object[]{
                        object_type
                };
                decoratedTitle = String.format(title, objects);
                break;
            }

            // Uses the same threat action list as VirusActionFragment's item 1; both read key 2.
            case 1:
            {
                AntivirusSettings settings = this.settings;

                byte key = 1;
                Object value = settings.getValue(key);
                boolean cure = ((Boolean)value).booleanValue();

                AntivirusSettings settings_2 = this.settings;

                byte key2 = 2;
                Object value_2 = settings_2.getValue(key2);
                int threat_handling_index = ((Integer)value_2).intValue();

                Resources resources = this.context.getResources();
                int resource_id = com.dorrarex.kts.R.array.virus_action_types;
                String treat_handling_array[] = resources.getStringArray(resource_id);
                String object_type = treat_handling_array[threat_handling_index];

                if(cure)
                {
                    Context context = this.context;
                    int subtitle_cure_str_id = com.dorrarex.kts.R.string.str_av_scan_params_action_subtitle_cure;
                    String subtitle_cure_str = context.getString(subtitle_cure_str_id);
                    // Unlike the archives text in case 0, the cure text goes before the action
                    // name.
                    object_type = subtitle_cure_str + object_type;
                }

                Object objects[] = new Object[]{
                        object_type
                };
                decoratedTitle = String.format(title, objects);
                break;
            }

            case 3:
                Resources resources = this.context.getResources();
                int resource_id = com.dorrarex.kts.R.array.auto_scan_modes;
                String scan_mode_array[] = resources.getStringArray(resource_id);
                // modeIndex comes from key 4 or from ScanModeClickListener; it is not re-read from
                // settings here.
                String scan_mode = scan_mode_array[this.modeIndex];

                Object objects[] = new Object[]{
                        scan_mode
                };
                decoratedTitle = String.format(title, objects);
                break;

            case 4:
                Resources resources_2 = this.context.getResources();
                int resource_id_2 = com.dorrarex.kts.R.array.week_days;
                String days_array[] = resources_2.getStringArray(resource_id_2);
                String scan_day = days_array[this.dayIndex];

                Object objects_2[] = new Object[]{
                        scan_day
                };
                decoratedTitle = String.format(title, objects_2);
                break;

            case 5:
                // Rebuilt from the fields rather than from key 5. Example: 9:30 gives 570 minutes
                // and 34,200,000 ms.
                long minute_count = this.hourOfDay * 60 + this.minuteOfHour;
                long time_millis = 60000 * minute_count;

                TimeZone timeZone = TimeZone.getDefault();
                long timeZoneOffset = timeZone.getOffset(time_millis);
                // DateUtils.formatDateTime formats in the default time zone, so subtracting the
                // offset makes the local reading equal 9:30. With a +2 h offset, the instant
                // becomes 27,000,000 ms, which is 07:30 UTC.
                time_millis -= timeZoneOffset;

                Context context_2 = this.context;
                byte format_flags = 1;
                // Flag 1 is DateUtils.FORMAT_SHOW_TIME, so only the time is printed, not the date.
                String formatted_str = DateUtils.formatDateTime(context_2, time_millis, format_flags);

                Object formatted_string[] = new Object[]{
                        formatted_str
                };
                decoratedTitle = String.format(title, formatted_string);
                break;

            default:
                decoratedTitle = title;
                break;
        }
        return decoratedTitle;
    }

    /**
     * Builds six items whose positions are the ids used by decorateTitle, onItemAction2 and
     * setItemFlag: 0 objects, 1 action, 2 caption, 3 mode, 4 day, 5 time.
     */
    @Override
    protected final View createLayout() {

        // Each build replaces any earlier item list with this new Vector.
        Vector v_1 = this.items = new Vector(6);

        Context context = this.context;
        int string_scanparams_objects_title_id = com.dorrarex.kts.R.string.str_av_scan_params_objects_title;
        String scanparams_objects_title = context.getString(string_scanparams_objects_title_id);

        context = this.context;
        string_scanparams_objects_title_id = com.dorrarex.kts.R.string.str_av_scan_params_objects_subtitle;
        String scanparams_objects_subtitle = context.getString(string_scanparams_objects_title_id);

        byte index = 0;
        String subtitle = this.decorateTitle(index, scanparams_objects_subtitle);

        // Items take their decorated subtitles here, so the fields loaded by the constructor must
        // be set before createLayout runs.
        v_1.add(new ActionItem2(scanparams_objects_title, subtitle));
        Vector v_2 = this.items;

        context = this.context;
        string_scanparams_objects_title_id = com.dorrarex.kts.R.string.str_av_scan_params_action_title;
        String scanparams_action_title = context.getString(string_scanparams_objects_title_id);

        context = this.context;
        string_scanparams_objects_title_id = com.dorrarex.kts.R.string.str_av_scan_params_action_subtitle;
        String scanparams_action_subtitle = context.getString(string_scanparams_objects_title_id);

        index = 1;
        String title_decorated = this.decorateTitle(index, scanparams_action_subtitle);

        v_2.add(new ActionItem2(scanparams_action_title, title_decorated));

        Vector v_3 = this.items;

        context = this.context;
        string_scanparams_objects_title_id = com.dorrarex.kts.R.string.str_av_scan_params_autoscan_title;
        String scanparams_autoscan_title = context.getString(string_scanparams_objects_title_id);

        // Index 2 is a caption; it has no action in onItemAction2 and no decoration.
        v_3.add(new CaptionItem(scanparams_autoscan_title));

        Vector v_4 = this.items;

        context = this.context;
        string_scanparams_objects_title_id = com.dorrarex.kts.R.string.str_av_scan_params_scantime_title;
        scanparams_objects_title = context.getString(string_scanparams_objects_title_id);

        context = this.context;
        string_scanparams_objects_title_id = com.dorrarex.kts.R.string.str_av_scan_params_scantime_subtitle;
        scanparams_objects_subtitle = context.getString(string_scanparams_objects_title_id);

        index = 3;
        title_decorated = this.decorateTitle(index, scanparams_objects_subtitle);

        v_4.add(new ActionItem2(scanparams_objects_title, title_decorated, true));
        Vector v_5 = this.items;

        context = this.context;
        string_scanparams_objects_title_id = com.dorrarex.kts.R.string.str_av_scan_params_scantime_day_title;
        scanparams_objects_title = context.getString(string_scanparams_objects_title_id);

        context = this.context;
        string_scanparams_objects_title_id = com.dorrarex.kts.R.string.str_av_scan_params_scantime_day_subtitle;
        scanparams_objects_subtitle = context.getString(string_scanparams_objects_title_id);

        index = 4;
        title_decorated = this.decorateTitle(index, scanparams_objects_subtitle);

        v_5.add(new ActionItem2(scanparams_objects_title, title_decorated, true));
        Vector v_6 = this.items;

        context = this.context;
        string_scanparams_objects_title_id = com.dorrarex.kts.R.string.str_av_scan_params_scantime_time_title;
        scanparams_objects_title = context.getString(string_scanparams_objects_title_id);

        context = this.context;
        string_scanparams_objects_title_id = com.dorrarex.kts.R.string.str_av_scan_params_scantime_time_subtitle;
        scanparams_objects_subtitle = context.getString(string_scanparams_objects_title_id);

        index = 5;
        title_decorated = this.decorateTitle(index, scanparams_objects_subtitle);

        v_6.add(new ActionItem2(scanparams_objects_title, title_decorated, true));
        // Item 4's flag is cleared only when the mode is not 0. Item 5's flag is set every time,
        // false only for mode 2, as in ScanModeClickListener.
        int item_index_1 = this.modeIndex;
        if(item_index_1 != 0)
        {
            byte item = 4;
            boolean new_value = false;
            this.setItemFlag(item, new_value);
        }

        int item_index_2 = this.modeIndex;
        boolean value_2;
        if(item_index_2 == 2)
            value_2 = false;
        else
            value_2 = true;

        byte item_2 = 5;
        this.setItemFlag(item_2, value_2);

        LayoutInflater inflater = this.inflater;
        int layout_id = com.dorrarex.kts.R.layout.kms_settings_detail_description;
        View container = inflater.inflate(layout_id, null);

        // The flags above are already on the items when bindList receives the list.
        this.bindList(container, this.items);
        return container;
    }

    /**
     * Ids 1, 2 and 3 come from onItemAction2; any other id yields null.
     */
    @Override
    public final Dialog createDialog(int dialog_id) {
        Dialog c;
        switch(dialog_id)
        {
            case 3:
                    // The time picker opens at the current fields and follows the device's 12- or
                    // 24-hour setting.
                    boolean is_24_hr = DateFormat.is24HourFormat(this.context);
                    int initial_hour = this.hourOfDay;
                    int initial_min = this.minuteOfHour;

                    Context context = this.context;
                    ScanTimeSetListener listener = new ScanTimeSetListener(this);
                    c = new TimePickerDialog(context, listener, initial_hour, initial_min, is_24_hr);
                break;
            case 1:
                    // The mode list preselects modeIndex, and its cancel button shares the
                    // listener, which ignores a negative which.
                    ScanModeClickListener mode_listener = new ScanModeClickListener(this);
                    c = (new AlertDialogBuilder(this.context)).setTitle(com.dorrarex.kts.R.string.str_av_scan_mode_dialog_title).setSingleChoiceItems(com.dorrarex.kts.R.array.auto_scan_modes, this.modeIndex, mode_listener).setNegativeButton(com.dorrarex.kts.R.string.str_av_scan_mode_dialog_cancel, mode_listener).create();
                break;
            case 2:
                    // week_days is preselected at dayIndex, the Monday-based index, not the
                    // Calendar day.
                    DayOfWeekClickListener day_listener = new DayOfWeekClickListener(this);
                    c = (new AlertDialogBuilder(this.context)).setTitle(com.dorrarex.kts.R.string.str_av_scan_day_dialog_title).setSingleChoiceItems(com.dorrarex.kts.R.array.week_days, this.dayIndex, day_listener).setNegativeButton(com.dorrarex.kts.R.string.str_av_scan_day_dialog_cancel, day_listener).create();
                break;
            default:
                c = null;
                break;
        }
        return c;
    }

    /**
     * Maps a tapped item id to its action: items 0 and 1 open SettingsMainActivity at sections 13
     * and 14, items 3 to 5 show dialogs 1 to 3, and caption 2 does nothing.
     */
    @Override
    protected final void onItemAction2(int id) {
        switch(id)
        {
            case 0:
                    Intent litem = new Intent(this.context, SettingsMainActivity.class);
                    int section = 13;
                    litem.putExtra("com.dorrarex.kts.gui.settings.number", section);
                    this.context.startActivity(litem);
                break;
            case 1:
                    Intent l2item = new Intent(this.context, SettingsMainActivity.class);
                    section = 14;
                    l2item.putExtra("com.dorrarex.kts.gui.settings.number", section);
                    this.context.startActivity(l2item);
                break;
            case 3:
                    byte dialog_id = 1;
                    this.showDialog(dialog_id);
                break;
            case 4:
                    dialog_id = 2;
                    this.showDialog(dialog_id);
                break;
            case 5:
                    dialog_id = 3;
                    this.showDialog(dialog_id);
                break;
        }
    }

    /**
     * Every listener calls this after setValue. It persists the change and then has the
     * application re-arm the scheduled scan.
     */
    final void updateCheckStates()
    {
        this.settings.save();
        this.app.refreshState();
    }

    @Override
    public final int getHelpId()
    {
        return com.dorrarex.kts.R.raw.kms_avscansettings;
    }

    @Override
    public final int getLayoutId()
    {
        return 29;
    }

    @Override
    protected final String getCaption() {
        Context context = this.context;
        return context.getString(com.dorrarex.kts.R.string.str_av_scan_params_title);
    }
}
