/*
 * Runs on the UI thread after execute finishes and shows the outcome for the current mode. A
 * reload only restores the list layout. A failed restore, delete or delete-all shows a long toast
 * with a message for that mode, and a successful delete-all empties the buffer. For all three
 * actions the adapter is refreshed, actionBusy is freed, and the empty text is shown if no records
 * remain.
 */
package unnamed;

import android.widget.Toast;

import com.dorrarex.kts.R;

final class OperationResultUpdater implements Runnable
{
	private QuarantineFragment fragment;

	OperationResultUpdater(QuarantineFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void run()
	{
		int i;
		switch ((i = this.fragment.getMode()))
		{
		case 1:
			this.fragment.updateEmptyState(false);
			break;
		case 2:
		case 3:
		case 4:
			if (!this.fragment.isActionOk())
			{
				switch (i)
				{
				case 2:
					Toast.makeText(this.fragment.fragment.getActivity(), R.string.str_av_additional_quarantine_restore_failed, 1)
							.show();
					break;
				case 3:
					Toast.makeText(this.fragment.fragment.getActivity(), R.string.str_av_additional_quarantine_delete_failed, 1)
							.show();
					break;
				case 4:
					Toast.makeText(this.fragment.fragment.getActivity(), R.string.str_av_additional_quarantine_deleteall_failed,
							1).show();
				}
			} else if (i == 4) this.fragment.clearItems();
			this.fragment.adapter4.notifyDataSetChanged();
			this.fragment.actionBusy.getAndSet(false);
			this.fragment.updateEmptyState(true);
		}
		// This runs for every mode, so the row disabled by the menu press is re-enabled once the
		// result is in.
		this.fragment.releasePressedItem();
	}
}
