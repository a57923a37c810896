package unnamed;

/**
 * The anti-theft switch states last reported as events, so each change is reported once. Indexes:
 * 0 SMS block, 1 SMS clean, 2 SIM watch, 3 GPS find.
 */
public final class ReportedSettings extends SettingsSection {
	private static final SettingEntry[] settings = new SettingEntry[] {
		new SettingEntry("reportedSmsBlock", Boolean.FALSE),
		new SettingEntry("reportedSmsClean", Boolean.FALSE),
		new SettingEntry("reportedSimWatch", Boolean.FALSE),
		new SettingEntry("reportedGpsFind", Boolean.FALSE)
	};

	public ReportedSettings() {
		super(settings);
		load();
	}

	public final Object get(int index) {
		return getValue(index);
	}

	/**
	 * Stores the reported state at once.
	 */
	public final void set(int index, boolean reported) {
		setValue(index, Boolean.valueOf(reported));
		save();
	}
}
