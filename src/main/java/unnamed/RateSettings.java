/*
 * Holds rate-dialog timing, counters and state, with no accessors here. Every default is computed
 * once, at class initialization.
 */
package unnamed;

public final class RateSettings extends SettingsSection {
	private static final SettingEntry[] settings = new SettingEntry[] {
		new SettingEntry("rateRunTime", System.currentTimeMillis() + 864000000L),
		new SettingEntry("rateShowDialog", false),
		new SettingEntry("rateMalwareCount", 0),
		new SettingEntry("ratePhishingCount", 0),
		new SettingEntry("rateState", (!DeviceFeatures.isRestricted()) ? 0 : 1)
	};

	public RateSettings() {
		super(settings);
		load();
	}
}
