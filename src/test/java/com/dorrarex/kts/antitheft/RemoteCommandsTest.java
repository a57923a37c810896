package com.dorrarex.kts.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;

import com.evvania.antitheft.gui.DeviceAdminLockScreenActivity;
import com.evvania.kmsshared.KMSApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PortalStandIn;
import testing.AntiTheft;
import testing.Phone;
import unnamed.AntiTheftSettings;
import unnamed.SettingsRegistry;
import unnamed.StandInProvider;

/**
 * A command given on the web portal: the portal pushes "sync", the device fetches the action,
 * confirms it, runs it and reports the result.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteCommandsTest {
    private PortalStandIn portal;
    private AntiTheftSettings settings;
    private String account;

    @Before
    public void setUp() throws Exception {
        portal = new PortalStandIn();
        settings = (AntiTheftSettings) SettingsRegistry.getInstance().getSection(2);
        settings.setValue(31, portal.url());
        settings.save();
        Phone.start();
        AntiTheft.paid();
        AntiTheft.adminActive();
        account = AntiTheft.register(portal);
    }

    @After
    public void tearDown() {
        portal.close();
    }

    @Test
    public void blockFromThePortalLocksTheDeviceAndIsReported() throws Exception {
        Application app = (Application) KMSApplication.sAppContext;
        String id = portal.addAction(account, "BlockDevice", null);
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

    /** Locate reports the GPS fix; the soft reset empties the phone's stores and reports success. */
    @Test
    public void locateAndWipeFromThePortalAreReported() throws Exception {
        StandInProvider sms = StandInProvider.sms();
        StandInProvider.callLog();
        StandInProvider.contacts();
        ContentValues message = new ContentValues();
        message.put("address", "+15550002");
        message.put("body", "see you");
        sms.insertRow("sms", message);
        String find = portal.addAction(account, "GetDeviceLocation", null);
        String wipe = portal.addAction(account, "SoftReset", null);

        AntiTheft.pushSync();
        AntiTheft.gpsFix(55.755800, 37.617300);
        AntiTheft.await("both results are reported", () -> portal.reports().size() == 2);
        for (JSONObject report : portal.reports()) {
            assertEquals(report.toString(), 0, report.getInt("ResultCode"));
            if (report.getString("Type").equals("GetDeviceLocation")) {
                assertEquals(find, report.getString("Id"));
                assertEquals(55.7558, report.getJSONObject("ResultData").getDouble("Latitude"), 1e-6);
            } else {
                assertEquals(wipe, report.getString("Id"));
                assertEquals("SoftReset", report.getString("Type"));
            }
        }
        assertEquals(0, sms.count("sms", null));
    }
}
