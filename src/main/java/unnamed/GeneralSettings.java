/*
 * Declares thirty-six general app settings (uninstaller, password, SMS subscription, widget, setup
 * steps and version numbers) and loads them on construction. Typed getters and setters address
 * entries by array position, unboxing or boxing the stored Boolean, Integer and String values. The
 * stored password passes through base64 via native SdkUtils helpers on every set and get. The
 * widget flag reads as false on devices without telephony.
 */
package unnamed;

import android.util.Log;

import com.norsavia.shared.SdkUtils;

public class GeneralSettings extends SettingsSection
{
	/**
	 * Accessor indexes are positions in this array: 1 is password_hash, 27 is
	 * general_password_string, and 34 and 35 are the settings and EULA versions. Inserting or
	 * reordering entries shifts every index.
	 */
	private static final SettingEntry[] settings = new SettingEntry[] {
		new SettingEntry("def_uninstaller_package", ""),
		new SettingEntry("password_hash", ""),
		new SettingEntry("def_uninstaller_class", ""),
		new SettingEntry("general_activation_code", ""),
		new SettingEntry("KEY_IMEI", ""),
		new SettingEntry("general_blocked", false),
		new SettingEntry("general_notifications", true),
		new SettingEntry("general_sounds", true),
		new SettingEntry("general_hints", true),
		new SettingEntry("general_widget_enabled", true),
		new SettingEntry("general_widget_pp_enabled", true),
		new SettingEntry("general_expired_notification_shown", false),
		new SettingEntry("general_subscr_on", false),
		new SettingEntry("general_subscr_sms_periods", 0),
		new SettingEntry("general_subscr_sms_waiting", false),
		new SettingEntry("general_subscr_sms_number", ""),
		new SettingEntry("general_subscr_sms_count", 0),
		new SettingEntry("general_subscr_sms_prefix", ""),
		new SettingEntry("general_subscr_terms", ""),
		new SettingEntry("general_subscr_confirm", 0),
		new SettingEntry("general_subscr_terms_accepted", false),
		new SettingEntry("general_subscr_verbose", true),
		new SettingEntry("general_subscr_is_subscription_key", false),
		new SettingEntry("general_subscr_notification", 0),
		new SettingEntry("general_subscr_imsi", ""),
		new SettingEntry("general_recovery_code", ""),
		new SettingEntry("general_cipher_key", ""),
		new SettingEntry("general_password_string", ""),
		new SettingEntry("general_welcome_completed", false),
		new SettingEntry("general_key_settings_imported", false),
		new SettingEntry("general_incompatible_apps_canceled", false),
		new SettingEntry("general_workaround_step_completed", false),
		new SettingEntry("general_final_step_completed", false),
		new SettingEntry("general_show_web_registration_step_activity", true),
		new SettingEntry("general_current_settings_version", -1),
		new SettingEntry("general_current_eula_version", -1)
	};

	public GeneralSettings() {
		super(settings);
		load();
	}

	public final boolean isNotifications() {
		// The cast unboxes the stored Boolean; as in the other primitive getters, a null entry
		// value would throw NullPointerException.
		return (Boolean) getValue(6);
	}

	public final boolean isSounds() {
		return (Boolean) getValue(7);
	}

	public final boolean isHints() {
		return (Boolean) getValue(8);
	}

	public final boolean isSubscrOn() {
		return (Boolean) getValue(12);
	}

	public final boolean isSubscrSmsWaiting() {
		return (Boolean) getValue(14);
	}

	public final boolean isBlocked() {
		return (Boolean) getValue(5);
	}

	public final String getPasswordHash() {
		return (String) getValue(1);
	}

	public final String getPassword() {
		// Index 27 holds base64 text. Decoding yields "" both for an empty entry and for a failed
		// decode, so callers cannot tell an unset password from an undecodable one.
		return decodeBase64((String) getValue(27));
	}

	public final String getRecoveryCode() {
		return (String) getValue(25);
	}

	public final boolean isExpiredNotificationShown() {
		return (Boolean) getValue(11);
	}

	public final boolean isSubscriptionKey() {
		return (Boolean) getValue(22);
	}

	public final void setHints(boolean hints) {
		setValue(8, Boolean.valueOf(hints));
	}

	public final void setKeySettingsImported(boolean keySettingsImported) {
		// Paired with isKeySettingsImported; both use index 29, general_key_settings_imported.
		setValue(29, Boolean.valueOf(keySettingsImported));
	}

	public final boolean isKeySettingsImported() {
		return (Boolean) getValue(29);
	}

	public final void setSubscrNotification(int subscrNotification) {
		setValue(23, Integer.valueOf(3));
	}

	public final boolean isTermsAccepted() {
		return (Boolean) getValue(20);
	}

	public final String getSubscrImsi() {
		return (String) getValue(24);
	}

	public final int getSubscrSmsPeriods() {
		return (Integer) getValue(13);
	}

	public final void setExpiredNotificationShown(boolean shown) {
		setValue(11, Boolean.valueOf(shown));
	}

	public final int getSubscrSmsCount() {
		return (Integer) getValue(16);
	}

	public final String getSubscrSmsNumber() {
		return (String) getValue(15);
	}

	public final String getSubscrSmsPrefix() {
		return (String) getValue(17);
	}

	public final String getSubscrTerms() {
		return (String) getValue(18);
	}

	public final boolean isSubscrVerbose() {
		return (Boolean) getValue(21);
	}

	public final boolean isWidgetEnabled() {
		return (Boolean) getValue(9);
	}

	public final boolean isWidgetPpEnabled() {
		// Without telephony this returns false whatever is stored. The entry at index 10 itself is
		// left unchanged, and setWidgetPpEnabled still writes it.
		return (!DeviceFeatures.hasTelephony()) ? false : (Boolean) getValue(10);
	}

	public final void setBlocked(boolean blocked) {
		setValue(5, Boolean.valueOf(blocked));
	}

	public final void setPasswordHash(String passwordHash) {
		// Stores the hash exactly as given. This is a separate entry from the base64 password at
		// index 27, and neither setter updates the other.
		setValue(1, passwordHash);
	}

	public final void setPassword(String password) {
		// For example, setPassword("abc") stores the base64 text of the bytes of "abc", and
		// getPassword decodes it back to "abc" when the same default charset is in use.
		setValue(27, encodeBase64(password));
	}

	public final void setSubscrSmsWaiting(boolean subscrSmsWaiting) {
		setValue(14, Boolean.valueOf(subscrSmsWaiting));
	}

	public final void setSubscrOn(boolean subscrOn) {
		setValue(12, Boolean.valueOf(subscrOn));
	}

	public final void setSubscrSmsPeriods(int subscrSmsPeriods) {
		setValue(13, Integer.valueOf(subscrSmsPeriods));
	}

	public final void setFinalStepCompleted(boolean finalStepCompleted) {
		setValue(32, Boolean.valueOf(finalStepCompleted));
	}

	public final void setNotifications(boolean notifications) {
		setValue(6, Boolean.valueOf(notifications));
	}

	public final void setTermsAccepted(boolean termsAccepted) {
		setValue(20, Boolean.valueOf(termsAccepted));
	}

	public final void setRecoveryCode(String recoveryCode) {
		setValue(25, recoveryCode);
	}

	public final void setWebRegistrationStepShown(boolean webRegistrationStepShown) {
		setValue(33, Boolean.FALSE);
	}

	public final void setSounds(boolean sounds) {
		setValue(7, Boolean.valueOf(sounds));
	}

	public final void setSubscrSmsNumber(String subscrSmsNumber) {
		setValue(15, subscrSmsNumber);
	}

	public final void setSubscrSmsCount(int subscrSmsCount) {
		setValue(16, Integer.valueOf(subscrSmsCount));
	}

	public final void setSubscrSmsPrefix(String subscrSmsPrefix) {
		setValue(17, subscrSmsPrefix);
	}

	public final void setSubscrConfirm(int subscrConfirm) {
		setValue(19, Integer.valueOf(subscrConfirm));
	}

	public final void setSubscrImsi(String subscrImsi) {
		setValue(24, subscrImsi);
	}

	public final void setSubscrTerms(String subscrTerms) {
		setValue(18, subscrTerms);
	}

	public final void setSubscrVerbose(boolean subscrVerbose) {
		setValue(21, Boolean.valueOf(true));
	}

	public final void setWelcomeCompleted(boolean welcomeCompleted) {
		setValue(28, Boolean.valueOf(welcomeCompleted));
	}

	public final void setWidgetEnabled(boolean widgetEnabled) {
		setValue(9, Boolean.valueOf(widgetEnabled));
	}

	public final void setWidgetPpEnabled(boolean widgetPpEnabled) {
		setValue(10, Boolean.valueOf(widgetPpEnabled));
	}

	public final void setSubscriptionKey(boolean subscriptionKey) {
		setValue(22, Boolean.valueOf(subscriptionKey));
	}

	public final int getSettingsVersion() {
		// Returns -1, the declared default, when no version has been read from storage.
		return (Integer) getValue(34);
	}

	public final void resetSettingsVersion() {
		// Stores 2 rather than the declared default -1, so getSettingsVersion returns 2
		// afterwards.
		setValue(34, Integer.valueOf(2));
	}

	public final int getEulaVersion() {
		// Like the settings version, this reads -1 until a EULA version has been stored.
		return (Integer) getValue(35);
	}

	public final void setEulaVersion(int eulaVersion) {
		setValue(35, Integer.valueOf(eulaVersion));
	}

	/**
	 * Returns "" for input that StringUtils.isEmpty accepts and, after logging an error, for a
	 * decode that returns null. Otherwise it returns the decoded bytes as a String in the platform
	 * default charset.
	 */
	private static String decodeBase64(String encoded)
	{
		String result;
		if (StringUtils.isEmpty(encoded)) {
			result = "";
		} else {	
			final byte[] decoded = SdkUtils.decodeBase64jni(encoded);
			if (decoded == null) {
				Log.e("KMS", "Settings base64 decode failed");
				result = "";
			} else {
				result = new String(decoded);
			}
		}
		return result;
	}

	private static String encodeBase64(String decoded)
	{
		// Input that StringUtils.isEmpty accepts is returned unchanged instead of being encoded,
		// which keeps decodeBase64's empty case symmetric.
		if (!StringUtils.isEmpty(decoded)) {
			// getBytes uses the platform default charset, matching new String(decoded) in
			// decodeBase64, so the round trip holds only while that charset stays the same.
			final byte[] bytes = decoded.getBytes();
			decoded = SdkUtils.encodeBase64jni(bytes,
					bytes.length);
		}
		return decoded;
	}

	@Override
	public final void save() {
		super.save();
	}

}
