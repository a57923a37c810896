package com.dorrarex.kts.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.dorrarex.kts.antitheft.photo.CameraPreview;
import com.evvania.kmsshared.KMSApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import standin.PortalStandIn;
import testing.AntiTheft;
import testing.Phone;
import unnamed.AntiTheftSettings;
import unnamed.SettingsRegistry;

/**
 * Mugshot: the portal asks for a photo; the device opens its one-pixel camera screen, takes a
 * picture with the front camera and reports it.
 */
@RunWith(RobolectricTestRunner.class)
public class MugshotTest {
    private PortalStandIn portal;

    @After
    public void tearDown() {
        portal.close();
    }

    @Test
    public void thePortalGetsAPhoto() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        portal = new PortalStandIn();
        AntiTheftSettings settings = (AntiTheftSettings) SettingsRegistry.getInstance().getSection(2);
        settings.setValue(31, portal.url());
        settings.save();
        Phone.start();
        final Application app = (Application) KMSApplication.sAppContext;
        AntiTheft.paid();
        String id = portal.addAction(AntiTheft.register(portal), "GetPhotoFromDevice", null);
        shadowOf(app).clearNextStartedActivities();

        AntiTheft.pushSync();
        AntiTheft.await("the camera screen opens", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraPreview.class.getName(), open.getComponent().getClassName());
        CameraPreview screen = Robolectric.buildActivity(CameraPreview.class, open).setup().get();
        ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
        ShadowSurfaceView surface = Shadow.extract(content.getChildAt(0));
        for (SurfaceHolder.Callback callback : surface.getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getFakeSurfaceHolder());
        }

        AntiTheft.await("the photo is reported", () -> !portal.reports().isEmpty());
        JSONObject report = portal.reports().get(0);
        assertEquals(id, report.getString("Id"));
        assertEquals("GetPhotoFromDevice", report.getString("Type"));
        assertEquals(0, report.getInt("ResultCode"));
        assertEquals("jpeg", report.getJSONObject("ResultData").getString("ImageFormat"));
        assertTrue(screen.isFinishing());
    }
}
