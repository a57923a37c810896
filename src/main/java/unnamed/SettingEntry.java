/*
 * Pairs a storage key with a default and a current value, and reads or writes it through
 * SettingsStorage by type. read picks the typed getter from the class of the default; write picks
 * the typed putter from the class of the value. Only Boolean, Integer, Long, String and Date are
 * handled.
 */
package unnamed;

import java.util.Date;

public final class SettingEntry {
	private String key;
	private Object defaultValue;
	/**
	 * Stays null until read runs with a supported default. read with a null or other-typed default
	 * leaves it unchanged, and write does nothing when it is null or of an unsupported type.
	 */
	public Object value;

	public SettingEntry(String key, Object defaultValue) {
		this.key = key;
		this.defaultValue = defaultValue;
	}

	public final void read(SettingsStorage storage) {
		// For example, SettingEntry("akPort", 13292) boxes its default to Integer, so read calls
		// getInteger("akPort", 13292). A long setting must be declared with an L literal such as
		// 0L to reach getLong.
		if (defaultValue instanceof Boolean) {
			value = Boolean.valueOf(storage.getBoolean(key, (Boolean) defaultValue));
		}
		else if (defaultValue instanceof Integer) {
			value = Integer.valueOf(storage.getInteger(key, (Integer) defaultValue));
		}
		else if (defaultValue instanceof Long) {
			value = Long.valueOf(storage.getLong(key, (Long) defaultValue));
		}
		else if (defaultValue instanceof String) {
			value = storage.getString(key, (String) defaultValue);
		}
		else if (defaultValue instanceof Date) {
			value = storage.getDate(key, (Date) defaultValue);
		}
	}

	public final void write(SettingsStorage storage) {
		if (value instanceof Boolean) {
			storage.putBoolean(key, (Boolean) value);
		}
		else if (value instanceof Integer) {
			storage.putInteger(key, (Integer) value);
		}
		else if (value instanceof Long) {
			storage.putLong(key, (Long) value);
		}
		else if (value instanceof String) {
			storage.putString(key, (String) value);
		}
		else if (value instanceof Date) {
			storage.putDate(key, (Date) value);
		}
	}

	/**
	 * Changes only the fallback used by later read calls; the current value is left as is.
	 */
	public final void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}
}
