/*
 * Stores market license data: install and expiry dates, a recoverable-error flag, and a response
 * code and license state that each have two slots. DeviceFeatures.isRestricted() picks the slot on
 * every get and set, so restricted and unrestricted modes keep separate values.
 */
package unnamed;

public final class MarketLicenseSettings extends SettingsSection {
	private static final SettingEntry[] SETTINGS = new SettingEntry[] {
		new SettingEntry("general_market_install_date", 0L),
		new SettingEntry("general_last_responce_code", 0),
		new SettingEntry("general_market_last_response_code", 0),
		new SettingEntry("general_market_expire_date", 0L),
		new SettingEntry("general_last_license_state", 0),
		new SettingEntry("general_market_license_state", 0),
		new SettingEntry("general_market_recoverable_error", true)
	};

	public MarketLicenseSettings() {
		super(SETTINGS);
		load();
	}

	public final long getMarketInstallDate() {
		// The entry was declared as 0L, so SettingEntry.read loads it as a Long and this cast
		// holds.
		return (Long) getValue(0);
	}

	public final void setMarketInstallDate(long marketInstallDate) {
		setValue(0, Long.valueOf(marketInstallDate));
	}

	public final int getLastResponseCode() {
		// Restricted devices use index 1 (general_last_responce_code) and others use index 2. For
		// example, setLastResponseCode(5) on a restricted device writes index 1; a later read
		// there returns 5, while index 2 is unchanged.
		return (Integer) getValue(DeviceFeatures.isRestricted() ? 1 : 2);
	}

	public final void setLastResponseCode(int code) {
		setValue(DeviceFeatures.isRestricted() ? 1 : 2, Integer.valueOf(code));
	}

	public final long getMarketExpireDate() {
		return (Long) getValue(3);
	}

	public final void setMarketExpireDate(long expireDate) {
		setValue(3, Long.valueOf(expireDate));
	}

	public final int getLastLicenseState() {
		// License state follows the same split: index 4 when restricted, otherwise index 5.
		return (Integer) getValue(DeviceFeatures.isRestricted() ? 4 : 5);
	}

	public final void setLastLicenseState(int state) {
		setValue(DeviceFeatures.isRestricted() ? 4 : 5, Integer.valueOf(state));
	}

	public final boolean isMarketRecoverableError() {
		return (Boolean) getValue(6);
	}

	public final void setMarketRecoverableError(boolean hasMarketRecoverableError) {
		setValue(6, Boolean.valueOf(hasMarketRecoverableError));
	}

}
