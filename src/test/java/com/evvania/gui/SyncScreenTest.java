package com.evvania.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.reports.Event;
import com.evvania.kmsshared.reports.Reports;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import testing.AdminServer;
import testing.Phone;

/**
 * The sync screen first imports the Afaria policy file. Only the import's error path is tested
 * (no policy file): the file's fixed place, /sdcard/policy.kes, lies outside the test's sandbox.
 * After the failed import the screen syncs with the administration server and ends well.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SyncScreenTest {
    private AdminServer admin;

    @After
    public void tearDown() {
        admin.close();
    }

    @Test
    public void withoutAfariaPolicyTheScreenSyncsWithTheServer() throws Exception {
        assertFalse(new File("/sdcard/policy.kes").exists());
        admin = new AdminServer();
        Phone.start();
        PackageInfo afaria = new PackageInfo();
        afaria.packageName = "com.Android.Afaria";
        afaria.applicationInfo = new ApplicationInfo();
        afaria.applicationInfo.packageName = afaria.packageName;
        shadowOf(KMSApplication.sAppContext.getPackageManager()).installPackage(afaria);
        admin.server.addCommand(3, "<hash/><parameters>" + AdminServer.param("dwAKSyncPeriod", "xsd:int", "90") + "</parameters>");
        admin.pointAtStandIn();

        KMSSyncActivity screen = Robolectric.buildActivity(KMSSyncActivity.class).setup().get();
        TextView title = (TextView) screen.findViewById(R.id.title1);
        String inProgress = screen.getString(R.string.str_sync_dial_title_inprogress);
        for (int i = 0; i < 300 && inProgress.equals(title.getText().toString()); i++) {
            Phone.idle();
            Thread.sleep(50);
        }

        assertEquals(screen.getString(R.string.str_sync_dial_title_ok), title.getText().toString());
        // Reports: 58 the failed import, then 59 the successful sync.
        List<Integer> ids = new ArrayList<Integer>();
        for (Enumeration events = Reports.getEvents(); events.hasMoreElements();) {
            ids.add(((Event) events.nextElement()).getID());
        }
        assertEquals("[58, 59]", ids.subList(ids.size() - 2, ids.size()).toString());
        assertEquals("[SessionBegin, Heartbeat, PutResult, GetCertificates, SessionEnd]", admin.operations().toString());
    }
}
