package unnamed;

import android.hardware.Camera;

/**
 * The mugshot feature's camera: a photo of whoever holds the lost device, taken with the front
 * camera when there is one.
 */
public final class AtMugshotSettings {
    private AtMugshotSettings() {
    }

    private static int findFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int count = Camera.getNumberOfCameras();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return -1;
    }

    /** The device has a front camera to take the mugshot with. */
    public static boolean isAvailable() {
        try {
            return findFrontCamera() >= 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The device has any camera, so the mugshot can be switched on. */
    public static boolean isEnabled() {
        try {
            return Camera.getNumberOfCameras() > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Opens the front camera, else the first one. Throws when there is none or it is busy.
     */
    public static Camera openCamera() {
        int front = findFrontCamera();
        Camera camera = front >= 0 ? Camera.open(front) : Camera.open();
        if (camera == null && Camera.getNumberOfCameras() > 0) {
            camera = Camera.open(0);
        }
        if (camera == null) {
            throw new RuntimeException("No camera");
        }
        return camera;
    }
}
