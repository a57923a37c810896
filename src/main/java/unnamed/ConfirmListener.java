/*
 * Handles both buttons of the single-delete and delete-all dialogs, using the fragment's current
 * mode to decide which records to drop from the buffer.
 */
package unnamed;

import android.content.DialogInterface;

final class ConfirmListener implements DialogInterface.OnClickListener
{
	private QuarantineFragment fragment;

	ConfirmListener(QuarantineFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i)
	{
		boolean changed = false;
		int mode = this.fragment.getMode();
		// -1 is DialogInterface.BUTTON_POSITIVE. Modes 1 and 2 have no dialog, so nothing changes
		// for them.
		if (i == -1)
		{
			this.fragment.deleting = false;
			switch (mode)
			{
			case 1:
				break;
			case 2:
				break;
			case 3:
				QuarantineFragmentPendingAction action = this.fragment.getPendingAction();
				synchronized (this.fragment.itemsLock)
				{
					int j = 0;
					while (j < this.fragment.items5.size())
					{
						ScanRequest scanRequest = (ScanRequest) this.fragment.items5.elementAt(j);
						// Only the first record whose packageName equals the pending path is
						// removed.
						if (scanRequest.packageName.compareTo(action.path) == 0)
						{
							this.fragment.items5.remove(j);
							changed = true;
							break;
						}
						j++;
					}
				}
				break;
			case 4:
				synchronized (this.fragment.itemsLock)
				{
					this.fragment.items5.clear();
					changed = true;
				}
				break;
			}
			// The progress task is started only when the buffer actually changed; the count is
			// re-read from the quarantine first.
			if (changed)
			{
				this.fragment.totalCount.set((int) this.fragment.quarantine.getSize());
				this.fragment.progressDialog.start();
			}
		}
		// -2 is BUTTON_NEGATIVE. Dropping deleting first lets the row be re-enabled, and freeing
		// actionBusy allows the next menu action.
		if (i == -2)
		{
			this.fragment.deleting = false;
			this.fragment.releasePressedItem();
			this.fragment.actionBusy.getAndSet(false);
		}
	}
}
