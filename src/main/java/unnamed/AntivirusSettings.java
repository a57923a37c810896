package unnamed;

import java.util.GregorianCalendar;

public class AntivirusSettings extends SettingsSection {

    /**
     * av_last_scan_time defaults to the clock reading taken when this class is initialized, while
     * av_last_full_scan_time starts at 0. Entries are addressed by position.
     */
    private static final SettingEntry[] DEFAULTS = {
            new SettingEntry("av_scanModeFlags", 0),
            new SettingEntry("av_tryCure", true),
            new SettingEntry("av_cleanModeValues", 1),
            new SettingEntry("av_checkArchives", true),
            new SettingEntry("av_start_freq", 2),
            new SettingEntry("av_time", 0L),
            new SettingEntry("av_day", 0),
            new SettingEntry("av_install_flag", true),
            new SettingEntry("av_last_scan_time", new GregorianCalendar().getTimeInMillis()),
            new SettingEntry("av_cloud_check", true),
            new SettingEntry("av_prev_cloud_check", true),
            new SettingEntry("av_check_riskware", true),
            new SettingEntry("av_realCleanModeValues", 2),
            new SettingEntry("av_last_full_scan_time", 0L)
    };

    public AntivirusSettings() {
        super(DEFAULTS);
        load();
    }

}
