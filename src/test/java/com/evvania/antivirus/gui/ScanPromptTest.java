package com.evvania.antivirus.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvania.kmsshared.KMSApplication;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Phone;
import testing.Threats;
import unnamed.AntivirusController;
import unnamed.ScanFacade;

/** With the default setting the scan asks what to do with a threat and waits for the answer. */
@RunWith(RobolectricTestRunner.class)
public class ScanPromptTest {
    @Test
    public void theScanWaitsForTheUsersChoiceAndTakesIt() throws Exception {
        Phone.start();
        final KMSApplication app = (KMSApplication) KMSApplication.sAppContext;
        File folder = new File(app.getFilesDir(), "Download");
        File threat = Threats.write(new File(folder, "eicar.com"), Threats.testThreat());
        Threats.startScan(folder);
        assertTrue("the scan asks", Threats.await(new Callable<Boolean>() {
            public Boolean call() {
                Intent next = shadowOf(app).peekNextStartedActivity();
                return next != null && AvUserActionActivity.class.getName().equals(next.getComponent().getClassName());
            }
        }));
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(threat.getPath(), ask.getStringExtra("com.evvania.useraction.file"));
        assertEquals("EICAR-Test-File", ask.getStringExtra("com.evvania.useraction.info"));
        Thread.sleep(500);
        assertTrue("the scan waits", ScanFacade.isRunning() && threat.exists());

        AvUserActionActivity prompt = Robolectric.buildActivity(AvUserActionActivity.class, ask).setup().visible().get();
        ListView list = prompt.getListView();
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
        TextView quarantine = (TextView) list.findViewWithTag(Integer.valueOf(1));
        assertEquals("Quarantine", quarantine.getText().toString());
        quarantine.performClick();
        assertTrue("the scan ends", Threats.await(new Callable<Boolean>() {
            public Boolean call() {
                return !ScanFacade.isRunning();
            }
        }));
        assertTrue(prompt.isFinishing());
        assertFalse(threat.exists());
        assertEquals(1, ScanFacade.getQuarantinedCount());
        assertEquals(1, AntivirusController.getQuarantine().getSize());
    }
}
