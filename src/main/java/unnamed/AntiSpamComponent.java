package unnamed;

/**
 * Anti-spam settings (section 1): 0 allow contacts, 1 block non-numeric senders, 2 filter mode
 * (0 off, 1 black list, 2 white list, 3 both), 3 time of the last mode change (ms).
 */
public final class AntiSpamComponent extends SettingsSection {
    private static final SettingEntry[] DEFAULTS = {
            new SettingEntry("as_allow_contacts", true),
            new SettingEntry("as_block_non_numeric", false),
            new SettingEntry("as_mode", 0),
            new SettingEntry("as_mode_changed", 0L)
    };

    public AntiSpamComponent() {
        super(DEFAULTS);
        load();
    }
}
