package com.dorrarex.kts.antitheft.photo;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.evvania.kmsshared.KMSApplication;

import unnamed.AtMugshotSettings;
import unnamed.CameraSurfaceView;

public class CameraPreview extends Activity {
    private Camera camera;
    private CameraSurfaceView preview;

    /**
     * Opens the camera only when none is held; onPause releases it.
     */
    @Override
    protected void onResume() {
        try {
            if (camera == null) {
                camera = AtMugshotSettings.openCamera();
            }
        } catch (Exception ex) {
            // On failure the activity finishes and shows an error, while the camera stays null for
            // the preview call below.
            finish();
            ((KMSApplication) KMSApplication.sAppContext).getDialogController().notifyCameraError();
        }
        preview.setCamera(camera);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The camera is detached from the preview before release, so the preview never holds a
            // released camera.
            preview.setCamera(null);
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window can appear over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        preview = new CameraSurfaceView(this);
        setContentView(preview);
        // The window is shrunk to one pixel square.
        getWindow().setLayout(1, 1);
    }
}
