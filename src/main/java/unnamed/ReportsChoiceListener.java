/*
 * Applies a choice from the reports filter dialog: it stores the new index, relabels the select
 * button, loads that group's filtered events, refreshes the list and closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvania.gui.ReportsActivity;
import com.evvania.kmsshared.reports.Reports;

public final class ReportsChoiceListener implements DialogInterface.OnClickListener
{
	private ReportsActivity activity;
	
	public ReportsChoiceListener(ReportsActivity parent)
	{
		activity = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{		
		// Picking the item that is already selected does nothing and leaves the dialog open.
		if( which != ReportsActivity.getSelectedIndex(activity))
		{
			ReportsActivity.setSelectedIndex(activity, which);
			activity.selectButton.setText(activity.dialogTitles[ReportsActivity.getSelectedIndex(activity)]);
			ReportsActivity.setEvents(activity, Reports.getFilteredEventsInVector(ReportsActivity.getEventGroups()[ReportsActivity.getSelectedIndex(activity)]));
			activity.refreshList();
			dialog.cancel();
		}
	}
}
