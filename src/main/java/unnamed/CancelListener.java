/*
 * Clears the deleting flag before releasePressedItem, because that method returns early while
 * deleting is set and would leave the row disabled.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener
{
	private QuarantineFragment fragment;

	CancelListener(QuarantineFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface)
	{
		this.fragment.deleting = false;
		this.fragment.releasePressedItem();
	}
}
