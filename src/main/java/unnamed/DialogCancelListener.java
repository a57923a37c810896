/*
 * Negative button of the location prompt; it rolls back the owner's pending toggle through
 * cancelToggle.
 */
package unnamed;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	private AntiTheftSettingsFragment owner;

	DialogCancelListener(AntiTheftSettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.cancelToggle(owner.pendingType);
	}
}
