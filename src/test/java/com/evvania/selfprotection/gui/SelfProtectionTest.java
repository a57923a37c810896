package com.evvania.selfprotection.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.dorrarex.kts.R;
import com.dorrarex.kts.gui.settings.SettingsGroupsFragment;
import com.dorrarex.kts.gui.settings.SettingsMainActivity;
import com.evvania.antitheft.gui.DeviceAdminLockScreenActivity;
import com.evvania.gui.KMSEnterCodeActivity;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.selfprotection.DeviceAdmin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testing.Phone;
import unnamed.SettingsRegistry;

/**
 * Self-protection: removing the app asks for the secret code first, then drops the device
 * administrator; asking the system to switch the administrator off locks the device.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfProtectionTest {

    private static void type(KMSEnterCodeActivity screen, String code) {
        int[] buttons = { R.id.Button00, R.id.Button01, R.id.Button02, R.id.Button03, R.id.Button04,
                R.id.Button05, R.id.Button06, R.id.Button07, R.id.Button08, R.id.Button09 };
        for (char digit : code.toCharArray()) {
            screen.findViewById(buttons[digit - '0']).performClick();
        }
        screen.findViewById(R.id.ButtonEnter).performClick();
        Phone.idle();
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void removingTheAppAsksForTheCodeDropsTheAdministratorAndUninstalls() throws Exception {
        SettingsRegistry.getInstance().getSection(10).setValue(1, true); // the wizard is done
        Phone.start();
        Context app = KMSApplication.sAppContext;
        KMSEnterCodeActivity set = Robolectric.buildActivity(KMSEnterCodeActivity.class,
                new Intent(app, KMSEnterCodeActivity.class).putExtra("com.evvania.gui.entercodemode", 1)).setup().get();
        type(set, "1234567");
        type(set, "1234567");
        DevicePolicyManager policy = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(app, DeviceAdmin.class);
        shadowOf(policy).setActiveAdmin(admin);
        while (next() != null) {
        }

        ActivityController<SettingsMainActivity> settingsScreen = Robolectric.buildActivity(SettingsMainActivity.class,
                new Intent(app, SettingsMainActivity.class).putExtra("com.dorrarex.kts.gui.settings.number", 8)).setup().visible();
        Phone.idle();
        SettingsGroupsFragment groups = (SettingsGroupsFragment) settingsScreen.get().getSupportFragmentManager().findFragmentById(R.id.titles);
        ListView rows = (ListView) groups.getCurrentFragment().getView().findViewById(R.id.settingsDetailListView);
        rows.getAdapter().getView(6, null, rows).performClick(); // "remove the application"
        Intent toUninstall = next();
        assertEquals(UninstallActivity.class.getName(), toUninstall.getComponent().getClassName());
        settingsScreen.pause().stop();

        ActivityController<UninstallActivity> uninstall = Robolectric.buildActivity(UninstallActivity.class, toUninstall).setup();
        uninstall.get().findViewById(R.id.Button01).performClick();
        Intent ask = next();
        assertEquals(KMSEnterCodeActivity.class.getName(), ask.getComponent().getClassName());
        uninstall.pause().stop();

        KMSEnterCodeActivity code = Robolectric.buildActivity(KMSEnterCodeActivity.class, ask).setup().get();
        type(code, "7654321");
        assertFalse(KMSApplication.isSessionFlagSet());
        type(code, "1234567");
        assertTrue(code.isFinishing());

        uninstall.restart().start().resume();
        uninstall.get().findViewById(R.id.Button01).performClick();
        assertFalse("the administrator is dropped", policy.isAdminActive(admin));
        assertTrue("the uninstall screen is done", uninstall.get().isFinishing());
        uninstall.pause().stop().destroy();
        while (next() != null) {
        }
        settingsScreen.restart().start().resume();
        Intent delete = next();
        assertEquals("the system uninstall is asked for", Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:" + app.getPackageName(), delete.getDataString());
    }

    @Test
    public void switchingTheAdministratorOffLocksTheDevice() throws Exception {
        Phone.start();
        Context app = KMSApplication.sAppContext;
        DevicePolicyManager policy = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(policy).setActiveAdmin(new ComponentName(app, DeviceAdmin.class));
        while (next() != null) {
        }
        app.sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLE_REQUESTED).setComponent(new ComponentName(app, DeviceAdmin.class)));
        Phone.idle();
        Intent lock = next();
        assertEquals(DeviceAdminLockScreenActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(app.getString(R.string.str_block_device_when_disable_device_admin),
                lock.getStringExtra("DeviceAdminLockScreenActivity.customtext"));
    }
}
