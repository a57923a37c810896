package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testing.Phone;
import testing.Threats;

/** The objects that the protection settings screen sets the file monitor to watch. */
@RunWith(RobolectricTestRunner.class)
public class MonitorSettingsTest {
    @Test
    public void executablesOnlyLeavesOtherFilesUnchecked() throws Exception {
        MonitorSettings monitor = (MonitorSettings) SettingsRegistry.getInstance().getSection(5);
        monitor.setMode(2);
        monitor.save();
        Phone.start();
        Threats.paid(); // real-time protection is a paid feature
        View row = Threats.openSettings(1).findViewWithTag(Integer.valueOf(5)); // objects to check
        row.performClick();
        Phone.idle();
        Threats.pick(ShadowDialog.getLatestDialog(), "Executable files only");

        File storage = Environment.getExternalStorageDirectory();
        final File text = Threats.write(new File(storage, "Download/readme.txt"), Threats.testThreat());
        final File app = Threats.write(new File(storage, "Download/game.apk"), Threats.testThreat());
        assertTrue("the executable is found", Threats.await(new Callable<Boolean>() {
            public Boolean call() {
                return Threats.reports(3).toString().contains(app.getPath());
            }
        }));
        assertEquals("[" + app.getPath() + ", EICAR-Test-File, 60]", Threats.reports(3).toString());
        assertTrue(text.exists());
    }
}
