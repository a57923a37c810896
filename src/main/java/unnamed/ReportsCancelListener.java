/*
 * Cancels the dialog that reported the click, whichever button or item was chosen.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvania.gui.ReportsActivity;

public final class ReportsCancelListener implements DialogInterface.OnClickListener
{
	public ReportsCancelListener(ReportsActivity parent)
	{
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
