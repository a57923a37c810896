/*
 * Enables the scan time row whenever the scan mode index is anything but 2.
 */
package unnamed;

final class ScanModeNotScheduledCondition implements Condition {
	private AvScanSettingsFragment fragment;

	ScanModeNotScheduledCondition(AvScanSettingsFragment fr) {
		this.fragment = fr;
	}

	@Override
	public final boolean isMet() {
		return (fragment.scanModeIndex != 2);
	}
}
