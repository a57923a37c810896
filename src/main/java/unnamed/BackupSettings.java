/*
 * Declares fourteen backup-related flags and values under their storage keys and loads them when
 * constructed. No typed accessors are defined here, so callers reach the entries through
 * SettingsSection by array position.
 */
package unnamed;

public final class BackupSettings extends SettingsSection {
	/**
	 * Entry order fixes each key's index; for example, backup_as_mode is index 2.
	 */
	private static final SettingEntry[] settings = new SettingEntry[] {
		new SettingEntry("backup_monitor_prev_value", 1),
		new SettingEntry("backup_as_mode_changed", false),
		new SettingEntry("backup_as_mode", 0),
		new SettingEntry("backup_at_sms_block_changed", false),
		new SettingEntry("backup_at_sms_wipe_changed", false),
		new SettingEntry("backup_at_sms_find_changed", false),
		new SettingEntry("backup_at_sms_reset_changed", false),
		new SettingEntry("backup_at_watch_changed", false),
		new SettingEntry("backup_ap_mode", true),
		new SettingEntry("backup_at_mugshot_changed", false),
		new SettingEntry("backup_at_block_changed", false),
		new SettingEntry("backup_at_wipe_changed", false),
		new SettingEntry("backup_at_find_changed", false),
		new SettingEntry("backup_at_reset_changed", false)
	};

	public BackupSettings() {
		super(settings);
		load();
	}
}
