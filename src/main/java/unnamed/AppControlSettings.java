package unnamed;

import com.evvania.libadminkit.Settings$AppControlSettings$Mode;

public final class AppControlSettings extends SettingsSection {

    /**
     * Entries are addressed by position; checkRoot is index 4, the one isRootCheckEnabled reads.
     * filteringMode stores the integer value of the BlackList mode.
     */
    private static final SettingEntry[] DEFAULTS = {
            // mode
            new SettingEntry("filteringMode", Settings$AppControlSettings$Mode.BlackList.intValue()),
            new SettingEntry("whiteList", ""),
            new SettingEntry("blackList", ""),
            new SettingEntry("mandatoryList", ""),
            // root detection
            new SettingEntry("checkRoot", Boolean.TRUE),
            // should check app control list
            new SettingEntry("checkAppControl", Boolean.TRUE),
            // should check mandatory app list
            new SettingEntry("checkMandatory", Boolean.TRUE),
            new SettingEntry("checkPassword", Boolean.TRUE)
    };


    public AppControlSettings() {
        super(DEFAULTS);
        load();
    }


    public final boolean isRootCheckEnabled() {
        return ((Boolean)getValue(4)).booleanValue();
    }

}
