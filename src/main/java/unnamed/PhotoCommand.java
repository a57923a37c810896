package unnamed;

import android.content.Intent;
import android.util.Base64;

import com.dorrarex.kts.antitheft.WrongSynchDataException;
import com.dorrarex.kts.antitheft.photo.CameraPreview;
import com.dorrarex.kts.antitheft.remoting.IRemoteCommandFactory$ActionName;
import com.evvania.kmsdaemon.KMSDaemon;
import com.evvania.kmsshared.KMSApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The photo command: opens the one-pixel camera screen, waits for its picture and reports it as
 * base64 JPEG ({"Image", "ImageFormat"}). Result 0 with the photo, 1 when none was taken in time.
 */
public final class PhotoCommand extends RemoteCommandBase {
    private static final long WAIT_MS = 30000L;
    private static final Object sLock = new Object();
    private static PhotoCommand sWaiting;

    private byte[] picture;
    private boolean delivered;

    public PhotoCommand() {
    }

    @Override
    public final String getName() {
        return IRemoteCommandFactory$ActionName.GetPhotoFromDevice.name();
    }

    /**
     * Called by the camera screen with the JPEG it took, or null when it failed.
     */
    public static void deliverPicture(byte[] jpeg) {
        synchronized (sLock) {
            if (sWaiting != null) {
                sWaiting.picture = jpeg;
                sWaiting.delivered = true;
                sLock.notifyAll();
            }
        }
    }

    @Override
    protected final void runCommand() throws WrongSynchDataException {
        byte[] jpeg;
        synchronized (sLock) {
            sWaiting = this;
            openCameraScreen();
            long end = System.currentTimeMillis() + WAIT_MS;
            long left;
            while (!delivered && (left = end - System.currentTimeMillis()) > 0) {
                try {
                    sLock.wait(left);
                } catch (InterruptedException e) {
                    break;
                }
            }
            sWaiting = null;
            jpeg = picture;
        }
        if (getCallback() == null) {
            return;
        }
        if (jpeg == null) {
            sendResult(1);
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("Image", Base64.encodeToString(jpeg, Base64.NO_WRAP));
            data.put("ImageFormat", "jpeg");
        } catch (JSONException e) {
            sendResult(1);
            return;
        }
        getCallback().onResult(new CommandDataResult(0, ((CredentialsHolder) getParams()).getEmail(), getName(), data));
    }

    private static void openCameraScreen() {
        KMSDaemon daemon = ((KMSApplication) KMSApplication.sAppContext).getDaemon();
        if (daemon != null) {
            daemon.launchCameraPreview();
            return;
        }
        Intent intent = new Intent(KMSApplication.sAppContext, CameraPreview.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        KMSApplication.sAppContext.startActivity(intent);
    }
}
