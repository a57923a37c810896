/*
 * Runs when the location prompt is cancelled rather than answered; it rolls back the pending
 * toggle just as the negative button does.
 */
package unnamed;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnCancelListener {
	private AntiTheftSettingsFragment owner;

	DialogDismissListener(AntiTheftSettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		owner.cancelToggle(owner.pendingType);
	}
}
