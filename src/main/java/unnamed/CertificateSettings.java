/*
 * Holds the certLogin and certPassword strings, loaded on construction. Reads are public while
 * both setters are private, so resetCredentials is the only way outside code can change them.
 */
package unnamed;

public final class CertificateSettings extends SettingsSection {
	private static final SettingEntry[] settings = new SettingEntry[] {
		new SettingEntry("certLogin", ""),
		new SettingEntry("certPassword", "")
	};

	public CertificateSettings() {
		super(settings);
		load();
	}

	public final String getCertLogin() {
		return (String) getValue(0);
	}

	public final String getCertPassword() {
		return (String) getValue(1);
	}

	private void setCertLogin(String value) {
		setValue(0, value);
	}

	private void setCertPassword(String value) {
		setValue(1, value);
	}

	public final void resetCredentials() {
		setCertLogin("");
		setCertPassword("");
		// Both entries are blanked first and then persisted together in a single save.
		save();
	}

}
