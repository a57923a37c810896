/*
 * Enables the scan day row only while the scan mode index is 0.
 */
package unnamed;

final class ScanModeManualCondition implements Condition {
	private AvScanSettingsFragment fragment;

	ScanModeManualCondition(AvScanSettingsFragment fr) {
		this.fragment = fr;
	}

	@Override
	public final boolean isMet() {
		return (this.fragment.scanModeIndex == 0);
	}
}
