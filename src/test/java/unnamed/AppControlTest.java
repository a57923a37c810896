package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import android.app.Notification;
import android.app.NotificationManager;
import android.widget.ListView;

import com.dorrarex.kts.R;
import com.evvania.endpoint.appfiltering.gui.ApplicationLockActivity;
import com.evvania.endpoint.appfiltering.gui.MandatoryAppsActivity;
import com.evvania.gui.KMSEnterCodeActivity;
import com.evvania.kmsshared.KMSApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import standin.UpdateServerStandIn;
import testing.AdminServer;
import testing.Phone;

/**
 * App control: the administration server puts an app on the black list; when the system log
 * tells that this app comes to the front, the daemon's monitor blocks it with the lock screen.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AppControlTest {
    private AdminServer admin;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        admin.close();
    }

    @Test
    public void blackListedAppIsBlockedWhenItStarts() throws Exception {
        admin = new AdminServer();
        Phone.start();
        admin.sync("<hash/><parameters>" + AdminServer.param("dwAppControlMode", "xsd:int", "0")
                + "<item><name>AppControlBlackList</name><value><data xsi:type=\"param:arrayvalue\">"
                + "<item><data xsi:type=\"param:params\">" + AdminServer.param("AppControlItemName", "xsd:string", "Game")
                + AdminServer.param("AppControlItemPackage", "xsd:string", "com.example.game")
                + AdminServer.param("AppControlItemURL", "xsd:string", "") + "</data></item></data></value></item></parameters>");

        Context app = KMSApplication.sAppContext;
        PackageInfo game = install("com.example.game");
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(game.packageName, "com.example.game.Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        AppLaunchMonitor monitor = ((KMSApplication) app).getDaemon().getConfiguration();
        assertFalse("other lines pass", monitor.matches("I/ActivityManager(  321): Process com.example.game has died"));
        assertTrue(monitor.matches("I/ActivityManager(  321): Starting: Intent { cmp=com.example.game/.Main }"));

        Intent lock = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals(ApplicationLockActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("com.example.game", lock.getStringExtra("app_lock_activity_package"));
    }

    @Test
    public void missingMandatoryAppIsNoticedListedAndHandedToTheInstaller() throws Exception {
        admin = new AdminServer();
        Phone.start();
        SettingsRegistry.getInstance().getSection(10).setValue(1, true); // the wizard is done
        install("com.example.mail");
        File site = folder.newFolder("site");
        Files.write(new File(site, "notes.apk").toPath(), "notes package".getBytes("UTF-8"));
        UpdateServerStandIn apps = new UpdateServerStandIn(site);
        admin.sync("<hash/><parameters><item><name>AppControlMandatoryList</name><value><data xsi:type=\"param:arrayvalue\">"
                + entry("Mail", "com.example.mail", apps.url() + "/mail.apk") + entry("Notes", "com.example.notes", apps.url() + "/notes.apk")
                + "</data></value></item></parameters>");

        Context app = KMSApplication.sAppContext;
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(manager).getNotification(5);
        KMSEnterCodeActivity gate = Robolectric.buildActivity(KMSEnterCodeActivity.class, shadowOf(notice.contentIntent).getSavedIntent()).setup().get();
        MandatoryAppsActivity screen = Robolectric.buildActivity(MandatoryAppsActivity.class, shadowOf(gate).getNextStartedActivity()).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.unistalled_apps_list_view);
        assertEquals(1, list.getCount());
        assertEquals("Notes", list.getItemAtPosition(0));

        screen.findViewById(R.id.button_install).performClick();
        Intent installer = null;
        for (int i = 0; i < 100 && installer == null; i++) {
            Thread.sleep(50);
            Phone.idle();
            for (Notification shown : shadowOf(manager).getAllNotifications()) {
                Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
                installer = Intent.ACTION_VIEW.equals(tap.getAction()) ? tap : installer;
            }
        }
        apps.close();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("notes package", new String(Files.readAllBytes(new File(installer.getData().getPath()).toPath()), "UTF-8"));
    }

    private static PackageInfo install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(KMSApplication.sAppContext.getPackageManager()).installPackage(info);
        return info;
    }

    private static String entry(String name, String packageName, String url) {
        return "<item><data xsi:type=\"param:params\">" + AdminServer.param("AppControlItemName", "xsd:string", name)
                + AdminServer.param("AppControlItemPackage", "xsd:string", packageName)
                + AdminServer.param("AppControlItemURL", "xsd:string", url) + "</data></item>";
    }
}
