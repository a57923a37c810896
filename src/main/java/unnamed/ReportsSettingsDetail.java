/*
 * Shows stored report events in a list whose header carries a filter button and a clear button.
 * createLayout loads events for the selected filter before building ReportsAdapter, whose
 * constructor already reads them. Dialog 1 picks a filter through ReportFilterSelectListener, and
 * dialog 0 confirms deletion through DeleteReportsConfirmListener. Both listeners write the
 * package-private fields here and then call canEdit, which recomputes the adapter's sections and
 * refreshes the list.
 */
package unnamed;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.dorrarex.kts.R;
import com.evvania.kmsshared.reports.Reports;

import java.util.Vector;

public final class ReportsSettingsDetail extends SettingsListFragment implements View.OnClickListener {
	
	/**
	 * Indexed by selectedFilter in the same order as the kts_select_reports_dialog_titles array;
	 * ReportsAdapter shows icons only for the group at index 0.
	 */
	static final int[] EVENT_GROUPS = {
		48,
		16,
		32,
	};
	
	int selectedFilter = 0;
	/**
	 * Shared with ReportsAdapter, which reads it in reverse order; it is replaced when the filter
	 * changes and cleared on delete.
	 */
	Vector events;
	Button filterButton;
	CharSequence[] filterTitles;
	private ReportsAdapter adapter;
	private Button clearButton;
	private View rootView;

	public ReportsSettingsDetail(LayoutInflater inflater, Fragment fragment) {
		super(inflater, fragment);
	}

	@Override
	protected View createLayout() {
		// Events must be loaded before ReportsAdapter is constructed, because its constructor
		// computes sections from them.
		events = Reports.getFilteredEventsInVector(EVENT_GROUPS[selectedFilter]);
		rootView = inflater.inflate(R.layout.kts_settings_detail_description, null);
		ListView listView = (ListView) rootView.findViewById(R.id.settingsDetailListView);
	
		View header = inflater.inflate(R.layout.kts_settings_detail_reports_header, null);
		filterTitles = fragment.getResources().getTextArray(R.array.kts_select_reports_dialog_titles);
		filterButton = (Button) header.findViewById(R.id.reportsFilterBtn);
		filterButton.setText(filterTitles[selectedFilter]);
		filterButton.setOnClickListener(this);
		clearButton = (Button)header.findViewById(R.id.clearReportsBtn);
		clearButton.setOnClickListener(this);
		

		// The header goes in before setAdapter, which older ListView versions require; it also
		// occupies list position 0, ahead of the adapter's items.
		listView.addHeaderView(header);
		adapter = new ReportsAdapter(this);
		listView.setAdapter(adapter);
		fragment.registerForContextMenu(listView);

		return rootView;
	}

	@Override
	public Dialog createDialog(int id) {
		ThemedAlertDialog dlg = null;
		switch (id) {
		case 0:
			dlg = new AlertDialogBuilder(context)
				.setTitle(R.string.str_delete_reports_dialog_title)
				.setMessage(R.string.str_delete_reports_dialog_message)
				.setNegativeButton(R.string.str_select_reports_dialog_btn_cancel, null)
				.setPositiveButton(R.string.str_select_reports_dialog_btn_yes, new DeleteReportsConfirmListener(this))
				.create();
			break;
		case 1:
			dlg = new AlertDialogBuilder(context)
				.setTitle(R.string.str_select_reports_dialog_title)
				.setNegativeButton(R.string.str_select_reports_dialog_btn_cancel, null)
				.setSingleChoiceItems(R.array.kts_select_reports_dialog_titles, R.array.kts_select_reports_dialog_subtitles,
					selectedFilter, new ReportFilterSelectListener(this))
				.create();
			break;
		}
		
		return dlg;
	}

	@Override
	protected void onItemAction2(int position) {
	}

	protected void updateCheckStates() {
		// Stored reports are removed first, then the local vector is emptied, so canEdit rebuilds
		// an empty section index.
		Reports.removeAll();
		events.clear();
		canEdit();
	}

	@Override
	public int getLayoutId() {
		return -1;
	}

	@Override
	public void onClick(View v) {
		if (v == filterButton) {
			showDialog(1);
		} else if (v == clearButton) {
			// The confirm dialog opens only when the list has events.
			if (events.size() > 0) {			
				showDialog(0);
			}
		} else {
			super.onClick(v);
		}
	}

	/**
	 * Must follow any change to events, so the adapter's section array matches the new count
	 * before the list redraws.
	 */
	protected void canEdit() {
		adapter.computeSections();
		adapter.notifyDataSetChanged();
	}

	@Override
	public int getHelpId() {
		return R.raw.kts_reports;
	}
}
