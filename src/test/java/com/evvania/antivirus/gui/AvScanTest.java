package com.evvania.antivirus.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dorrarex.kts.R;

import com.evvania.kmsshared.KMSApplication;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Phone;
import testing.Threats;
import unnamed.AntivirusController;
import unnamed.AntivirusSettings;
import unnamed.ScanFacade;
import unnamed.SettingsRegistry;

/** The on-demand scan of a folder, from the scan screen's button to the result screen. */
@RunWith(RobolectricTestRunner.class)
public class AvScanTest {
    @Test
    public void folderScanFindsTheThreatAndQuarantinesIt() throws Exception {
        Phone.start();
        KMSApplication app = (KMSApplication) KMSApplication.sAppContext;
        File folder = new File(app.getFilesDir(), "Download");
        File threat = Threats.write(new File(folder, "eicar.com"), Threats.testThreat());
        File clean = Threats.write(new File(folder, "notes.txt"), "nothing here".getBytes("UTF-8"));
        AntivirusSettings settings = (AntivirusSettings) SettingsRegistry.getInstance().getSection(0);
        settings.setValue(2, 0); // when it can't be cured: quarantine
        settings.save();

        AvScanFilesActivity screen = Threats.scanFolder(folder);

        assertEquals(1, ScanFacade.getThreatCount());
        assertEquals(1, ScanFacade.getQuarantinedCount());
        assertFalse("the threat left its folder", threat.exists());
        assertTrue(clean.exists());
        assertEquals(1, AntivirusController.getQuarantine().getSize());
        assertEquals("[" + threat.getPath() + ", EICAR-Test-File, 60]", Threats.reports(3).toString());
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(AvScanResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(screen.isFinishing());

        AvScanResultActivity done = Robolectric.buildActivity(AvScanResultActivity.class, result).setup().get();
        assertEquals(app.getString(R.string.str_av_scan_result_finished), text(done, R.id.ScanResultCaption));
        String counts = text(done, R.id.ScanResultText);
        assertTrue(counts, counts.startsWith("Objects scanned: 2\nThreats found: 1\nDetected: 1\nQuarantined: 1\n"));
    }

    private static String text(AvScanResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
