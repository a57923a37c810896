package com.norsavia.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;

import com.evvania.kmsshared.KMSApplication;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Phone;
import testing.Threats;
import unnamed.AntivirusController;
import unnamed.MonitorSettings;
import unnamed.SettingsRegistry;

/** The file monitor in full protection: a threat that lands in storage is found and deleted. */
@RunWith(RobolectricTestRunner.class)
public class FileMonitorTest {
    @Test
    public void aNewInfectedFileInStorageIsDetectedAndDeleted() throws Exception {
        MonitorSettings monitor = (MonitorSettings) SettingsRegistry.getInstance().getSection(5);
        monitor.setMode(2);             // full protection: the monitor runs from the start
        monitor.setCleanModeValues(1);  // delete what it finds
        monitor.save();
        Phone.start();
        Threats.paid(); // a paid feature
        assertTrue("the monitor runs", AntivirusController.isMonitorActive());

        final File threat = Threats.write(new File(Environment.getExternalStorageDirectory(), "Download/game.com"), Threats.testThreat());
        assertTrue("the monitor finds it", Threats.await(new Callable<Boolean>() {
            public Boolean call() {
                return !Threats.reports(1).isEmpty();
            }
        }));
        assertFalse(threat.exists());
        assertEquals("[" + threat.getPath() + ", EICAR-Test-File, 60]", Threats.reports(3).toString());
        assertEquals("[" + threat.getPath() + "]", Threats.reports(1).toString());
        NotificationManager notifications = (NotificationManager) KMSApplication.sAppContext.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(3));
    }
}
