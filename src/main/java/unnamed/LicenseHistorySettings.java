/*
 * Keeps license-history values and the two server addresses used for activation and SMS payment
 * info, loaded on construction. Each of the three setters shown calls save() right after setValue,
 * while getters just return the loaded entry.
 */
package unnamed;

import java.util.GregorianCalendar;

public final class LicenseHistorySettings extends SettingsSection {
	/**
	 * lr_last_scan_time takes its default from a GregorianCalendar once, when the class is
	 * initialized, so that default is the class-load time rather than each instance's construction
	 * time.
	 */
	private static final SettingEntry[] settings = new SettingEntry[] {
		new SettingEntry("lr_freq", 2),
		new SettingEntry("lr_time", 0L),
		new SettingEntry("lr_last_scan_time", (new GregorianCalendar()).getTimeInMillis()),
		new SettingEntry("last_installed_license", 0),
		new SettingEntry("last_type_was_trial", false),
		new SettingEntry("last_successful_activation_2_url", ""),
		// Servers reached by ActivationTask and SmsPaymentInfoLoader; runs and tests point them at
		// this machine.
		new SettingEntry("activation_url", "https://activation.vendor.example/mobile_activation_family"),
		new SettingEntry("sms_payment_info_url", "http://www.payments.example/sms-payment-info")
	};

	public LicenseHistorySettings() {
		super(settings);
		load();
	}

	public final int getLastInstalledLicense() {
		return (Integer) getValue(3);
	}

	public final void setLastInstalledLicense(int lastInstalledLicense) {
		setValue(3, Integer.valueOf(lastInstalledLicense));
		// Saved immediately, unlike setters in sections such as GeneralSettings that leave saving
		// to the caller.
		save();
	}

	public final boolean isLastTypeWasTrial() {
		return (Boolean) getValue(4);
	}

	public final void setLastTypeWasTrial(boolean lastTypeWasTrial) {
		setValue(4, Boolean.valueOf(lastTypeWasTrial));
		save();
	}

	public final String getLastSuccessfulActivationUrl() {
		return (String) getValue(5);
	}

	public final void setLastSuccessfulActivationUrl(
			String lastSuccessfulActivationUrl) {
		setValue(5, lastSuccessfulActivationUrl);
		save();
	}

	public final String getActivationUrl() {
		// Returns the stored activation_url, or its declared default when none is stored; nothing
		// here checks the value.
		return (String) getValue(6);
	}

	public final String getSmsPaymentInfoUrl() {
		return (String) getValue(7);
	}

}
