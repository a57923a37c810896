/*
 * Lists report events filtered by one of four event groups; the group is picked in a single-choice
 * dialog opened by the select button. selectedIndex indexes both eventGroups and the dialog title
 * array, so the two must keep the same order. The adapter and the dialog listeners read and change
 * this state through the static accessors. The options menu's delete-all removes the current
 * group's events and reloads the list.
 */
package com.evvania.gui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.dorrarex.kts.R;
import com.evvania.kmsshared.DefaultActionHandler;
import com.evvania.kmsshared.reports.Reports;

import java.util.Vector;

import unnamed.AlertDialogBuilder;
import unnamed.ReportsActivityAdapter;
import unnamed.ReportsCancelListener;
import unnamed.ReportsChoiceListener;

public class ReportsActivity extends KMSBaseListActivity implements View.OnClickListener
{
    /**
     * A group's position here is its selectedIndex; deleteEvents treats position 0 as the whole
     * log.
     */
    private static final int[] eventGroups;

    private int selectedIndex = 0;
    private LayoutInflater inflater;
    private Vector events;
    private ReportsActivityAdapter adapter;

    public Button selectButton;
    public CharSequence[] dialogTitles;

    static
    {
        eventGroups = new int[] { 52, 16, 4, 32 };
    }

    // Accessors used by the adapter and dialog listeners.
    public static int getSelectedIndex(final ReportsActivity activity)
    {
        return activity.selectedIndex;
    }

    public static int setSelectedIndex(final ReportsActivity activity, final int selectedIndex)
    {
        activity.selectedIndex = selectedIndex;
        return selectedIndex;
    }

    public static Vector setEvents(final ReportsActivity activity, final Vector events)
    {
        activity.events = events;
        return events;
    }

    public static Vector getEvents(final ReportsActivity activity)
    {
        return activity.events;
    }

    public static LayoutInflater getInflater(final ReportsActivity activity)
    {
        return activity.inflater;
    }

    public static int[] getEventGroups()
    {
        return eventGroups;
    }

    @Override
    public void onCreate(final Bundle icicle)
    {
        super.onCreate( icicle );

        initLayout( R.layout.reports, R.id.linearLayoutBkg );

        inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );

        // selectedIndex starts at 0, so the first group is listed before any choice is made.
        events = Reports.getFilteredEventsInVector( eventGroups[selectedIndex] );

        adapter = new ReportsActivityAdapter( this );
        setListAdapter( adapter );

        // The button label uses the same index as the filter, so label order must match
        // eventGroups order.
        dialogTitles = getResources().getTextArray( R.array.select_reports_dialog_titles );

        selectButton = (Button) findViewById( R.id.Button01 );
        selectButton.setText( dialogTitles[selectedIndex] );
        selectButton.setOnClickListener( this );

        DefaultActionHandler.trackShowReports();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        final MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.reports_menu, menu);

        // Delete-all is hidden when the current list is empty at the time the menu is built.
        if (this.events.size() == 0) {
            final MenuItem itemDeleteAll = menu.findItem(R.id.itemDeleteAll);
            if (itemDeleteAll != null) {
                itemDeleteAll.setVisible(false);
            }
        }
        return true;
    }

    @Override
    protected final int getHelpId()
    {
        return R.raw.kms_reports;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        // The base class handles its own items first; only ids it did not consume reach the
        // switch.
        if (super.onOptionsItemSelected(item)) {
            return true;
        }
        switch (item.getItemId()) {
            case R.id.itemDeleteAll: {
                deleteEvents();
                return true;
            }
            default: {
                return false;
            }
        }
    }

    private void deleteEvents()
    {
        // Index 0 clears every report through removeAll; any other index removes only its group,
        // e.g. index 2 removes group value 4. The list is then reloaded from Reports with the same
        // group value rather than edited in place.
        final int event = ReportsActivity.eventGroups[this.selectedIndex];
        if (this.selectedIndex == 0)
            Reports.removeAll();
        else
            Reports.removeGroup(event);
        this.events = Reports.getFilteredEventsInVector(event);
        this.refreshList();
    }

    public final void refreshList()
    {
        // The adapter is refreshed first, then onContentChanged tells the activity its content
        // changed so the list view picks up the new data.
        this.adapter.refresh();
        this.onContentChanged();
    }

    @Override
    public Dialog onCreateDialog(final int n)
    {
        // Dialog id 1 is the group picker opened from onClick, with the current selectedIndex
        // pre-checked; other ids go to the base class.
        switch (n) {
            case 1: {
                return new AlertDialogBuilder(this)
                        .setTitle(R.string.str_select_reports_dialog_title)
                        .setNegativeButton(R.string.str_select_reports_dialog_btn_cancel, new ReportsCancelListener(this))
                        .setSingleChoiceItems(R.array.select_reports_dialog_titles, R.array.select_reports_dialog_subtitles, this.selectedIndex, new ReportsChoiceListener(this))
                        .create();
            }
            default: {
                return super.onCreateDialog(n);
            }
        }
    }
    
    @Override
    public void onClick(final View v) {
        if (v == this.selectButton) {
            this.showDialog(1);
        }
    }
}
