package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evvania.kmsshared.KMSApplication;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testing.Phone;
import testing.Threats;

/** The action that the scan settings screen offers for a threat is the one the scan takes. */
@RunWith(RobolectricTestRunner.class)
public class ScanSettingsTest {
    @Test
    public void theActionPickedOnTheSettingsScreenIsTheOneTheScanTakes() throws Exception {
        Phone.start();
        Threats.paid(); // the scan settings are open to a paid licence
        KMSApplication app = (KMSApplication) KMSApplication.sAppContext;
        View root = Threats.openSettings(2);
        View row = root.findViewWithTag(Integer.valueOf(6)); // "when it can't be cured"
        assertNotNull(row);
        row.performClick();
        Phone.idle();
        Threats.pick(ShadowDialog.getLatestDialog(), "Delete");

        File folder = new File(app.getFilesDir(), "Download");
        File threat = Threats.write(new File(folder, "eicar.com"), Threats.testThreat());
        Threats.scanFolder(folder);
        assertFalse(threat.exists());
        assertEquals("[" + threat.getPath() + "]", Threats.reports(1).toString());
        assertEquals(0, AntivirusController.getQuarantine().getSize());
    }
}
