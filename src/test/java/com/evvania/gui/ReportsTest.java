package com.evvania.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrarex.components.urlchecker.UrlCategory;
import com.dorrarex.kts.R;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.reports.Event;
import com.evvania.kmsshared.reports.Reports;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testing.Phone;

/** Reports: an event the program records is listed by ReportsActivity, and "delete all" clears it. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /** The log is one object for the whole process: each test starts from an empty one. */
    @Before
    public void emptyTheLog() {
        Reports.removeAll();
    }

    @Test
    public void aRecordedEventIsListedAndDeleteAllClearsIt() throws Exception {
        Phone.start();
        KMSApplication app = (KMSApplication) KMSApplication.sAppContext;
        app.getDaemon().getBlockPage("http://bad.example/", UrlCategory.values()[0]).close();

        ReportsActivity reports = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        ListAdapter list = reports.getListAdapter();
        assertEquals(1, list.getCount());
        TextView body = (TextView) list.getView(0, null, reports.getListView()).findViewById(R.id.reportBodyTextView);
        assertTrue(body.getText().toString().contains("http://bad.example/"));

        assertTrue(shadowOf(reports).clickMenuItem(R.id.itemDeleteAll));
        assertEquals(0, reports.getListAdapter().getCount());
        assertEquals(0, Reports.getEventsCount(Reports.FILTER_ALL));
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void deleteAllInAChosenGroupKeepsTheOtherGroups() throws Exception {
        Phone.start();
        KMSApplication app = (KMSApplication) KMSApplication.sAppContext;
        app.getDaemon().getBlockPage("http://bad.example/", UrlCategory.values()[0]).close();
        Reports.add(56, "+15550001"); // a blocked call, as the anti-spam filter records it
        ReportsActivity reports = Robolectric.buildActivity(ReportsActivity.class).setup().visible().get();
        assertEquals(2, reports.getListAdapter().getCount());

        reports.findViewById(R.id.Button01).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        ListView groups = listIn(choose.getWindow().getDecorView());
        groups.getAdapter().getView(3, null, groups).performClick(); // the anti-phishing row
        Phone.idle();
        assertEquals(1, reports.getListAdapter().getCount());

        assertTrue(shadowOf(reports).clickMenuItem(R.id.itemDeleteAll));
        assertEquals(0, reports.getListAdapter().getCount());
        assertEquals(1, Reports.getEventsCount(Reports.FILTER_ALL));
        assertEquals(1, Reports.getEventsCount(Reports.FILTER_ANTI_SPAM));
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
