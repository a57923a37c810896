package unnamed;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The preview surface of the mugshot screen. Once both the surface and the camera are there it
 * starts the preview, takes one picture, hands it to the waiting PhotoCommand and closes the
 * screen.
 */
public final class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Camera.PictureCallback {
    private Camera camera;
    private boolean surfaceReady;
    private boolean shooting;

    public CameraSurfaceView(Context context) {
        super(context);
        getHolder().addCallback(this);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public final void setCamera(Camera camera) {
        this.camera = camera;
        if (camera == null) {
            shooting = false;
        }
        takePictureIfReady();
    }

    private void takePictureIfReady() {
        if (camera == null || !surfaceReady || shooting) {
            return;
        }
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
            shooting = true;
            camera.takePicture(null, null, this);
        } catch (Exception e) {
            Log.e("KMS-ANTI-THIEF", "Mugshot failed: " + e);
            PhotoCommand.deliverPicture(null);
            close();
        }
    }

    @Override
    public final void onPictureTaken(byte[] data, Camera camera) {
        PhotoCommand.deliverPicture(data);
        close();
    }

    private void close() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        takePictureIfReady();
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
