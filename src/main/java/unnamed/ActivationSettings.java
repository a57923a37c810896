/*
 * Declares the persisted activation settings as key/default pairs, hands them to SettingsSection
 * and loads stored values when constructed. Accessors address entries by array position, so
 * getLicense and setLicense both work on index 10, the eeLicense entry.
 */
package unnamed;

public final class ActivationSettings extends SettingsSection {
	/**
	 * Every getValue or setValue index in this class is a position in this array, so inserting or
	 * moving an entry shifts them all.
	 */
	private static final SettingEntry[] settings = new SettingEntry[] {
			new SettingEntry("akEmail", ""),
			new SettingEntry("akHost", "activation.example"),
			new SettingEntry("akPort", 13292),
			new SettingEntry("akGroup", "KES8"),
			new SettingEntry("eeInstallDate", 0L),
			new SettingEntry("eePolicy", 0),
			new SettingEntry("eeAntispamAllowed", true),
			new SettingEntry("eePrivacyAllowed", true),
			new SettingEntry("eeReportsSyncIndex", -1),
			new SettingEntry("eeSubscriptions", ""),
			new SettingEntry("eeLicense", ""),
			new SettingEntry("eeSyncPeriod", 360),
			new SettingEntry("eeSyncInRoaming", true),
			new SettingEntry("eeUpdaterUrl", "KLServers"),
			new SettingEntry("eeEventOrdinal", 0),
			new SettingEntry("eeInitialized", 0),
			new SettingEntry("eeAkLastRunTime", 0L),
			new SettingEntry("eeAkLastRunSuccessful", true),
			new SettingEntry("eeAkInitialRunCount", 2),
			new SettingEntry("eeLicense_expires_soon_7", false),
			new SettingEntry("eeLicense_expires_soon_3", false),
			new SettingEntry("eeLicense_expires_soon_1", false),
			new SettingEntry("eeLicense_expired", false),
			new SettingEntry("eeIniSmsStopScanTime", 0L)
	};

	public ActivationSettings() {
		super(settings);
		// Index 4 is eeInstallDate; its declared default of 0L is replaced with the construction
		// time before load() runs, so SettingEntry.read falls back to now instead of 0 when no
		// value is stored.
		settings[4].setDefaultValue(System.currentTimeMillis());
		load();
	}

	public final String getLicense() {
		return (String) getValue(10);
	}

	public final void setLicense(String license) {
		setValue(10, license);
	}
}
