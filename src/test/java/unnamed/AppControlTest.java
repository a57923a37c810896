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

import com.evvania.endpoint.appfiltering.gui.ApplicationLockActivity;
import com.evvania.kmsshared.KMSApplication;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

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
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        shadowOf(app.getPackageManager()).installPackage(game);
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
}
