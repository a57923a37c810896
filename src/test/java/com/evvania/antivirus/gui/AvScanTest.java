package com.evvania.antivirus.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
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

/**
 * The on-demand scan of a folder, from the scan screen's button to the result screen; stopping it;
 * choosing the folder by touch.
 */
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

    @Test
    public void backStopsARunningScanAndTheResultSaysSo() throws Exception {
        Phone.start();
        KMSApplication app = (KMSApplication) KMSApplication.sAppContext;
        File threat = Threats.write(new File(app.getFilesDir(), "Download/eicar.com"), Threats.testThreat());
        Intent intent = new Intent(app, AvScanFilesActivity.class).putExtra(AvScanFilesActivity.EXTRA_SCAN_PATH, threat.getParent());
        AvScanFilesActivity screen = Robolectric.buildActivity(AvScanFilesActivity.class, intent).setup().get();
        screen.findViewById(R.id.ScanPauseBtn).performClick(); // paused from its start, the scan is surely running at Back
        Threats.start(screen);
        screen.onBackPressed();

        Threats.awaitScanEnd();
        assertTrue(screen.isFinishing());
        assertTrue("the threat is left alone", threat.exists());
        assertEquals(0, ScanFacade.getThreatCount());
        AvScanResultActivity done = Robolectric.buildActivity(AvScanResultActivity.class, Threats.awaitStarted(AvScanResultActivity.class)).setup().get();
        assertEquals(app.getString(R.string.str_av_scan_result_cancelled), text(done, R.id.ScanResultCaption));
    }

    @Test
    public void aFolderIsChosenByTouchAndScanned() throws Exception {
        Phone.start();
        Threats.paid(); // the scan button is a paid feature
        File storage = Environment.getExternalStorageDirectory();
        File folder = new File(storage, "Download");
        folder.mkdirs();
        Intent choose = Threats.chooseScan("Folder scan");
        AvSelectFolderActivity chooser = Robolectric.buildActivity(AvSelectFolderActivity.class, choose).setup().visible().get();

        row(chooser, storage.getPath() + "/").performClick();
        row(chooser, "Download").performClick();
        assertEquals(folder.getPath() + "/", chooser.currentPath);
        row(chooser, folder.getPath() + "/").findViewById(R.id.BackBtn).performClick();
        assertEquals(storage.getPath() + "/", chooser.currentPath);
        row(chooser, "Download").findViewById(R.id.ScanBtn).performClick();

        Intent scan = shadowOf(chooser).getNextStartedActivity();
        assertEquals(AvScanFilesActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(folder.getPath() + "/", scan.getStringExtra(AvScanFilesActivity.EXTRA_SCAN_PATH));
    }

    /** The chooser's row that reads this text, as the list lays it out. */
    private static View row(AvSelectFolderActivity chooser, String text) {
        ListView list = chooser.getListView();
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(R.id.TextView01)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + text);
    }

    private static String text(AvScanResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
