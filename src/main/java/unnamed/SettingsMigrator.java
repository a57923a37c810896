/*
 * Brings stored settings JSON up to the current settings version and reapplies some stored values.
 * upgrade reads "settings_version", with 1 as the default, and steps it up until it reaches 2.
 * readOrDefault picks the JSON getter from the type of the default value. applyPolicy reads
 * sections from SettingsRegistry and saves the ones it changes.
 */
package unnamed;

import com.evvania.kmsshared.KMSApplication;

import org.json.JSONException;
import org.json.JSONObject;

public final class SettingsMigrator {

	public static void upgrade(JSONObject json) {
		if (json.length() != 0) {// в случае создания настроек - ничего не делаем
			Integer lastVers = (Integer) readOrDefault(json, "settings_version", 1);
			// Version 1 needs no conversion and simply advances to 2. A stored version below 1,
			// such as zero or a negative number, reaches the default case and throws.
			while (lastVers < 2) {
				switch (lastVers) {
				case 1:
					lastVers = lastVers + 1;
					break;
				default:
					throw new RuntimeException("No setting convert method");
				}
			}
		}
	}

	private static final Object readOrDefault(JSONObject json, String key, Object defaultValue) {
		Object out = null;
		try {
			if (defaultValue instanceof Boolean) {
				out = json.getBoolean(key);
			} else if (defaultValue instanceof Integer) {
				out = json.getInt(key);
			} else if (defaultValue instanceof Long) {
				out = json.getLong(key);
			} else if (defaultValue instanceof String) {
				out = json.getString(key);
			} else {
				throw new RuntimeException("Unsupported field type");
			}
		} catch (JSONException e) {
			out = defaultValue;
		}
		return out;

	}

	/**
	 * Re-applies the stored password and, for license state 3, adjusts the
	 * backup settings.
	 */
	public static void applyPolicy() {
		SettingsRegistry registry = SettingsRegistry.getInstance();
		if (!DeviceFeatures.isRestricted()) {
			final GeneralSettings generalSettings = (GeneralSettings) registry.getSection(6);
			String password = (String) generalSettings.getValue(27);
			if (!StringUtils.isEmpty(password)) {
				synchronized (GeneralSettings.class) {
					generalSettings.setPassword(password);
					generalSettings.save();
				}
			}
		}
		final BackupSettings backup = (BackupSettings) registry.getSection(7);
		final MarketLicenseSettings app = (MarketLicenseSettings) registry.getSection(21);
		if (app.getLastLicenseState() == 3) {
			AppProtectionComponent appProt = (AppProtectionComponent) registry.getSection(9);
			if (!appProt.isEnabled()) {
				backup.setValue(8, false);
			}

			backup.setValue(0, DeviceInfo.getDeviceId(KMSApplication.sAppContext));

			backup.setValue(10, false);
			backup.setValue(11, false);

			backup.save();
		}
	}
}
