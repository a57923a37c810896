/*
 * Exposes read-only protection-mode flags and a timeout, loaded on construction. Every getter
 * first asks DeviceFeatures.hasTelephony(); without telephony the booleans read false and the
 * timeout reads -1, whatever is stored, and the stored values stay untouched.
 */
package unnamed;

public final class ProtectionModeSettings extends SettingsSection {
	/**
	 * Every entry is a Boolean except timeout, which is declared as -1L so SettingEntry reads it
	 * as a Long. A plain -1 would box to Integer, and the Long cast in getTimeout would fail.
	 */
	private static final SettingEntry[] settings = new SettingEntry[] {
		new SettingEntry("mode_changed", false),
		new SettingEntry("current_mode", false),
		new SettingEntry("contacts", true),
		new SettingEntry("sms", true),
		new SettingEntry("calls", true),
		new SettingEntry("incomming_calls", false),
		new SettingEntry("incomming_sms", false),
		new SettingEntry("switch_timeout", false),
		new SettingEntry("switch_sms", false),
		new SettingEntry("timeout", -1L),
		new SettingEntry("auto_sync_state_on_pp_enabled", false)
	};

	public ProtectionModeSettings() {
		super(settings);
		load();
	}

	public final boolean isCurrentMode() {
		// For example, a stored current_mode of true on a device without telephony is reported as
		// false.
		return (!DeviceFeatures.hasTelephony()) ? false : (Boolean) getValue(1);
	}

	public final long getTimeout() {
		// The -1 fallback equals the declared default, so callers see the same value when there is
		// no telephony and when no timeout is stored.
		return (DeviceFeatures.hasTelephony()) ? (Long) getValue(9) : -1L;
	}

	public final boolean isSwitchSms() {
		return (!DeviceFeatures.hasTelephony()) ? false : (Boolean) getValue(8);
	}

	public final boolean isContacts() {
		return (!DeviceFeatures.hasTelephony()) ? false : (Boolean) getValue(2);
	}

	public final boolean isSms() {
		return (!DeviceFeatures.hasTelephony()) ? false : (Boolean) getValue(3);
	}

	public final boolean isIncommingSms() {
		return (!DeviceFeatures.hasTelephony()) ? false : (Boolean) getValue(6);
	}

	public final boolean isCalls() {
		return (!DeviceFeatures.hasTelephony()) ? false : (Boolean) getValue(4);
	}

	public final boolean isIncommingCalls() {
		return (!DeviceFeatures.hasTelephony()) ? false : (Boolean) getValue(5);
	}

	public final boolean isModeChanged() {
		return DeviceFeatures.hasTelephony() ? (Boolean) getValue(0) : false;
	}

	public final boolean isAutoSyncStateOnPpEnabled() {
		return (!DeviceFeatures.hasTelephony()) ? false : (Boolean) getValue(10);
	}

}
