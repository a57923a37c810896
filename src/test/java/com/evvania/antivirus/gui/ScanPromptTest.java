package com.evvania.antivirus.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evvania.kmsshared.KMSApplication;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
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
        KMSApplication app = (KMSApplication) KMSApplication.sAppContext;
        File folder = new File(app.getFilesDir(), "Download");
        File threat = Threats.write(new File(folder, "eicar.com"), Threats.testThreat());
        Threats.startScan(folder);
        Intent ask = Threats.awaitStarted(AvUserActionActivity.class);
        assertEquals(threat.getPath(), ask.getStringExtra("com.evvania.useraction.file"));
        assertEquals("EICAR-Test-File", ask.getStringExtra("com.evvania.useraction.info"));
        Thread.sleep(500);
        assertTrue("the scan waits", ScanFacade.isRunning() && threat.exists());

        AvUserActionActivity prompt = Threats.answer(ask, 1); // quarantine
        Threats.awaitScanEnd();
        assertTrue(prompt.isFinishing());
        assertFalse(threat.exists());
        assertEquals(1, ScanFacade.getQuarantinedCount());
        assertEquals(1, AntivirusController.getQuarantine().getSize());
    }
}
