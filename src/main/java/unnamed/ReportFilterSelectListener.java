/*
 * Applies a filter picked in the single-choice dialog. It stores the position, retitles the filter
 * button from filterTitles and reloads events for EVENT_GROUPS at that position, then recomputes
 * the adapter's sections. Both arrays are indexed by the same position, so they must stay in the
 * same order.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvania.kmsshared.reports.Reports;

final class ReportFilterSelectListener implements DialogInterface.OnClickListener {

	private ReportsSettingsDetail owner;

	ReportFilterSelectListener(ReportsSettingsDetail owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int position) {
		// Tapping the filter that is already selected changes nothing and leaves the dialog open.
		if (position != owner.selectedFilter) {
			owner.selectedFilter = position;
			owner.filterButton.setText(owner.filterTitles[owner.selectedFilter]);
			owner.events = Reports.getFilteredEventsInVector(ReportsSettingsDetail.EVENT_GROUPS[owner.selectedFilter]);
			owner.canEdit();
			dialog.dismiss();
		}
	}
}
