/*
 * Declares the device policy section of password and system switches with their defaults, and
 * loads stored values on construction. The typed accessors reach entries by their position in the
 * defaults array.
 */
package unnamed;

public class PolicySettings extends SettingsSection {

	final static private SettingEntry defaults[] = {
      	new SettingEntry("passwordMandatory", Boolean.TRUE),
      	new SettingEntry("passwordMaxWrongTries", 0),
      	new SettingEntry("passwordStrength", 0),
      	new SettingEntry("passwordMinLength", 1),
      	new SettingEntry("passwordSaveHistory", Boolean.TRUE),
      	new SettingEntry("systemAllowVPN", Boolean.TRUE),
      	new SettingEntry("systemAllowWiFi", Boolean.TRUE),
      	new SettingEntry("systemAllowBluetooth", Boolean.TRUE),
      	new SettingEntry("systemAllowCamera", Boolean.TRUE),
   };
	
    public PolicySettings(){
		super(defaults);
		load();
	}
    
    public final Integer getPasswordMinLength(){
    	// Index 3 is "passwordMinLength", 6 is "systemAllowWiFi" and 8 is "systemAllowCamera".
    	// Inserting or reordering entries above any of these shifts their indexes, and these
    	// accessors must change with them.
    	return (Integer) getValue(3);
    }

    public final Boolean getSystemAllowWiFi(){
    	return (Boolean) getValue(6);
    }
    
    public final Boolean getSystemAllowCamera(){
    	return (Boolean) getValue(8);
    }
    
	public final void setSystemAllowCamera(boolean s) {
		setValue(8, Boolean.valueOf(s));
	}
    
	public final void setSystemAllowWiFi(boolean s) {
		setValue(6, Boolean.valueOf(s));
	}
	
	public final void setPasswordMinLength(int s) {
		setValue(3, Integer.valueOf(s));
	}
    
	
}
