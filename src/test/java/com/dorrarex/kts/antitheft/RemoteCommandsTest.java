package com.dorrarex.kts.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evvania.antitheft.gui.DeviceAdminLockScreenActivity;
import com.evvania.kmsshared.KMSApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PortalStandIn;
import testing.AntiTheft;
import testing.Phone;
import unnamed.AntiTheftSettings;
import unnamed.SettingsRegistry;

/**
 * A command given on the web portal: the portal pushes "sync", the device fetches the action,
 * confirms it, runs it and reports the result.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteCommandsTest {
    private PortalStandIn portal;

    @After
    public void tearDown() {
        portal.close();
    }

    @Test
    public void blockFromThePortalLocksTheDeviceAndIsReported() throws Exception {
        portal = new PortalStandIn();
        AntiTheftSettings settings = (AntiTheftSettings) SettingsRegistry.getInstance().getSection(2);
        settings.setValue(31, portal.url());
        settings.save();
        Phone.start();
        Application app = (Application) KMSApplication.sAppContext;
        AntiTheft.paid();
        AntiTheft.adminActive();
        String id = portal.addAction(AntiTheft.register(portal), "BlockDevice", null);
        shadowOf(app).clearNextStartedActivities();

        AntiTheft.pushSync();
        AntiTheft.await("the result is reported", () -> !portal.reports().isEmpty());
        JSONObject report = portal.reports().get(0);
        assertEquals(id, report.getString("Id"));
        assertEquals("BlockDevice", report.getString("Type"));
        assertEquals(0, report.getInt("ResultCode"));
        assertEquals(0, portal.pendingCount(settings.getWebRegSyncId()));
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceAdminLockScreenActivity.class.getName(), lock.getComponent().getClassName());
        assertTrue(KMSApplication.getAntiThiefFacade().isEnabled());
    }
}
