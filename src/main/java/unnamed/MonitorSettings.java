/*
 * Stores four integer monitor values with get and set accessors by array position, loaded on
 * construction. The setters only call setValue, leaving persistence to the public save() override.
 */
package unnamed;

public class MonitorSettings extends SettingsSection {
	/**
	 * The two clean-mode entries default differently: index 2 starts at 0 and index 3 at 1 when
	 * nothing is stored.
	 */
	private static final SettingEntry[] settings = new SettingEntry[] {
		new SettingEntry("monitor_mode", 1),
		new SettingEntry("monitor_scanModeFlags", 0),
		new SettingEntry("monitor_cleanModeValues", 0),
		new SettingEntry("monitor_realCleanModeValues", 1)
	};

	public MonitorSettings() {
		super(settings);
		load();
	}

	@Override
	public final void save() {
		super.save();
	}

	public final int getCleanModeValues() {
		return (Integer) getValue(2);
	}

	public final int getMode() {
		return (Integer) getValue(0);
	}

	public final int getScanModeFlags() {
		return (Integer) getValue(1);
	}

	public final void setCleanModeValues(int cleanModeValues) {
		setValue(2, Integer.valueOf(cleanModeValues));
	}

	public final void setMode(int mode) {
		setValue(0, Integer.valueOf(mode));
	}

	public final void setScanModeFlags(int scanModeFlags) {
		setValue(1, Integer.valueOf(scanModeFlags));
	}

	public final void setRealCleanModeValues(int realCleanModeValues) {
		setValue(3, Integer.valueOf(realCleanModeValues));
	}

	public final int getRealCleanModeValues() {
		return (Integer) getValue(3);
	}

}
