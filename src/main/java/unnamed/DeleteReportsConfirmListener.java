/*
 * Positive-button handler of the delete-reports dialog: it clears all stored reports and the
 * displayed list through the owner, then dismisses.
 */
package unnamed;

import android.content.DialogInterface;

final class DeleteReportsConfirmListener implements DialogInterface.OnClickListener {

	private ReportsSettingsDetail owner;

	DeleteReportsConfirmListener(ReportsSettingsDetail owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.updateCheckStates();
		dialog.dismiss();
	}
}
