package com.evvania.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrarex.components.urlchecker.UrlCategory;
import com.dorrarex.kts.R;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.reports.Event;
import com.evvania.kmsshared.reports.Reports;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testing.Phone;
import testing.Threats;

/**
 * Reports, as the tablet shows them in settings group 9: the events the program records, newest
 * first, narrowed by the filter button, and cleared by the clear button.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /** The log is one object for the whole process: each test starts from an empty one. */
    @Before
    public void emptyTheLog() {
        Reports.removeAll();
    }

    /** The text of each report row the list shows, top first. */
    private static List<String> shown(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.reportBodyTextView)).getText().toString());
        }
        return rows;
    }

    @Test
    public void theReportsGroupListsFiltersAndClearsTheRecordedEvents() throws Exception {
        Phone.start();
        Reports.add(9, "http://127.0.0.1/"); // a bases update, as the updater records it
        KMSApplication app = (KMSApplication) KMSApplication.sAppContext;
        app.getDaemon().getBlockPage("http://bad.example/", UrlCategory.values()[0]).close();

        View page = Threats.openSettings(9);
        ListView list = (ListView) page.findViewById(R.id.settingsDetailListView);
        List<String> rows = shown(list);
        assertEquals(2, rows.size());
        assertTrue("the newest first", rows.get(0).contains("http://bad.example/"));
        assertTrue(rows.get(1).contains("http://127.0.0.1/"));

        Button filter = (Button) page.findViewById(R.id.reportsFilterBtn);
        filter.performClick();
        Phone.idle();
        ListView groups = Threats.findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        groups.getAdapter().getView(2, null, groups).performClick(); // the web protection row
        Phone.idle();
        assertEquals("Web protection", filter.getText().toString());
        rows = shown(list);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).contains("http://bad.example/"));

        page.findViewById(R.id.clearReportsBtn).performClick();
        Phone.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick(); // yes
        Phone.idle();
        assertEquals(0, shown(list).size());
        assertEquals("clear empties the whole log", 0, Reports.getEventsCount(Reports.FILTER_ALL));
    }

    @Test
    public void theLogDropsItsOldest50WhenItReaches200() throws Exception {
        Phone.start();
        for (int i = 0; i < 200; i++) {
            Reports.add(9, "server " + i);
        }
        Vector kept = Reports.getFilteredEventsInVector(Reports.FILTER_ALL);
        assertEquals(150, kept.size());
        assertEquals("server 50", ((Event) kept.get(0)).getDetails());
    }
}
