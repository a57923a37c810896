/*
 * Runs on the UI thread after the progress task. It applies the pending toggle when the location
 * status is ready, or else shows the location prompt.
 */
package unnamed;

final class RefreshTask implements Runnable {
	private AntiTheftSettingsFragment owner;

	RefreshTask(AntiTheftSettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.pendingType == 4) {
			owner.refreshing = owner.refreshing || owner.antiTheftStatus.isReady();
		}
		if (owner.refreshing) {
			owner.applyFeature(owner.pendingType, owner.pendingPref, owner.pendingFlag);
		} else {
			if (owner.pendingType == 4) {
				owner.showDialog(1);
			}
		}
	}
}
