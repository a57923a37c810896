/*
 * A settings section with three wizard entries: step, completion flag and start time. They default
 * to 0, false and 0, and are loaded when the section is built.
 */
package unnamed;

public final class WizardSettings extends SettingsSection {
	
	private static final SettingEntry[] entries = 
	{
		new SettingEntry("current_wizard_step",0),
		new SettingEntry("wizard_completed",false),
	     new SettingEntry("wizard_start_time_in_ms",0L)
	};
	
	public WizardSettings() {
		super(WizardSettings.entries);
		this.load();
	}
}
