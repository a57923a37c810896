/*
 * Declares the account settings section: eight string and boolean entries with empty or false
 * defaults, which the constructor then overlays with any stored values.
 */
package unnamed;

public class AccountSettings extends SettingsSection {

	private final static SettingEntry defaults[] = {
		new SettingEntry("userid", ""),
		new SettingEntry("domain", ""),
		new SettingEntry("email", ""),
		new SettingEntry("password", ""),
		new SettingEntry("server", ""),
		new SettingEntry("cert_content", ""),
		new SettingEntry("cert_password", ""),
		new SettingEntry("allow_any_server_cert", false)
	};
	
	public AccountSettings() {
		super(defaults);
		//Set default values
		load(); 
	}

}
