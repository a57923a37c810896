package unnamed;

import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.UsbConnectionListener;

/**
 * Started when the device is plugged into a computer over USB: it runs the background
 * administration-server operation (slot 5) once, as the Admin Kit alarm does.
 */
public final class UsbConnectionThread extends Thread {
    public UsbConnectionThread(UsbConnectionListener listener) {
        super("UsbConnectionThread");
    }

    @Override
    public void run() {
        KMSApplication application = KMSApplication.getInstance();
        if (application != null) {
            application.runBackgroundOperation(false);
        }
    }
}
