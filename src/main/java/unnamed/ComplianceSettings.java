/*
 * Stores the action for each of four compliance checks as the name of a ComplianceViolationAction
 * constant. The entries are therefore plain strings handled by SettingEntry's String branch, each
 * defaulting to Report.
 */
package unnamed;

import com.evvania.kmsshared.settings.ComplianceViolationAction;

public final class ComplianceSettings extends SettingsSection {
	private static final SettingEntry[] settings = new SettingEntry[] {
		new SettingEntry("onRootCheck", ComplianceViolationAction.Report.name()),
		new SettingEntry("onWhiteBlackListCheck", ComplianceViolationAction.Report.name()),
		new SettingEntry("onMandatoryListCheck", ComplianceViolationAction.Report.name()),
		new SettingEntry("onPasswordCheck", ComplianceViolationAction.Report.name())
	};

	public ComplianceSettings() {
		super(settings);
		load();
	}
}
