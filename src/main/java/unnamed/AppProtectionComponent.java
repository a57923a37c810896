package unnamed;

/**
 * Settings section 9: web protection (anti-phishing). Entry 0 says whether it is on.
 */
public class AppProtectionComponent extends SettingsSection {

    private static final SettingEntry[] DEFAULTS = {
            new SettingEntry("ap_enabled", true)
    };

    public AppProtectionComponent() {
        super(DEFAULTS);
        load();
    }

    public final boolean isEnabled() {
        return ((Boolean) getValue(0)).booleanValue();
    }
}
