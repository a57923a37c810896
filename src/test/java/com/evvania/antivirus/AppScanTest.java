package com.evvania.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.evvania.antivirus.gui.AvScanFilesActivity;
import com.evvania.antivirus.gui.AvScanResultActivity;
import com.evvania.antivirus.gui.AvUserActionActivity;
import com.evvania.kmsshared.KMSApplication;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Phone;
import testing.Threats;

/** The scans of apps: the running ones from the main screen's scan button, and each new one. */
@RunWith(RobolectricTestRunner.class)
public class AppScanTest {
    private KMSApplication app;
    private ApplicationInfo infected;

    @Before
    public void setUp() throws Exception {
        Phone.start();
        app = (KMSApplication) KMSApplication.sAppContext;
        infected = install("com.example.infected", Threats.testThreat());
    }

    @Test
    public void theMemoryScanCountsEachRunningAppOnce() throws Exception {
        Threats.paid(); // the scan button is a paid feature
        ApplicationInfo clean = install("com.example.clean", "a clean app".getBytes("UTF-8"));
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo(infected.packageName, 4001, null),
                new ActivityManager.RunningAppProcessInfo(clean.packageName, 4002, null)));
        Intent scan = Threats.chooseScan("Memory scan");
        assertEquals(4, scan.getIntExtra(AvScanFilesActivity.EXTRA_SCAN_MODE, 0));
        Threats.startScan(scan);
        Intent ask = Threats.awaitStarted(AvUserActionActivity.class);
        assertEquals(infected.packageName, ask.getStringExtra("com.evvania.useraction.file"));
        Threats.answer(ask, 1); // skip

        Threats.awaitScanEnd();
        AvScanResultActivity done = Robolectric.buildActivity(AvScanResultActivity.class, Threats.awaitStarted(AvScanResultActivity.class)).setup().get();
        String counts = ((TextView) done.findViewById(R.id.ScanResultText)).getText().toString();
        assertTrue(counts, counts.startsWith("Objects scanned: 2\nThreats found: 1\n"));
    }

    @Test
    public void anInfectedAppIsCaughtAsItIsInstalled() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + infected.packageName)));
        Intent ask = Threats.awaitStarted(AvUserActionActivity.class);
        assertEquals("EICAR-Test-File", ask.getStringExtra("com.evvania.useraction.info"));
        assertTrue(Threats.reports(3).contains(infected.sourceDir + ", EICAR-Test-File, 60"));
        Threats.answer(ask, 0); // uninstall
        assertTrue("the choice is reported", Threats.await(new Callable<Boolean>() {
            public Boolean call() {
                return Threats.reports(1).contains(infected.sourceDir);
            }
        }));
    }

    private ApplicationInfo install(String packageName, byte[] apk) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.uid = 10000 + packageName.length();
        info.applicationInfo.sourceDir = Threats.write(new File(app.getFilesDir(), "app/" + packageName + "/base.apk"), apk).getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        return info.applicationInfo;
    }
}
