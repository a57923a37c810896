/*
 * Thread that, for one search round, prepares its own Looper, registers a GpsLocationListener for
 * GPS status and for GPS and network updates on that looper, and loops until the owner's
 * stopLooper quits it. Afterwards it unregisters the listener, clears owner.looper, then sets
 * listenerFinished and notifies listenerLock so the owner's startListener can return. Setup and
 * cleanup hold looperLock so stopLooper never sees a half-set looper.
 */
package unnamed;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.evvania.kmsshared.KMSApplication;

// Listener thread
final class GpsListenerThread extends Thread {

	/**
	 * startListener passes the same GpsFindThread for both fields; owner supplies the locks and
	 * looper, ownerThread goes to the listener.
	 */
	private GpsFindThread owner; // GpsFindThread object which started this instance
    private GpsFindThread ownerThread = null;

    GpsListenerThread(GpsFindThread parent, GpsFindThread parentThread) {
        this.owner = parent;
        this.ownerThread = parentThread;
    }

    public final void run() {
        LocationManager locationManager = 
            (LocationManager)KMSApplication.sAppContext.getSystemService(Context.LOCATION_SERVICE);

        boolean providerEnabled = false;
        AntiTheftStatus statusHandler = AntiTheftStatus.getInstance(KMSApplication.sAppContext, false);
        AntiTheftStatus.init();
        AntiTheftStatus.update();
        GpsLocationListener locationListener;
        // Locks used to sync changing looper
        synchronized (owner.looperLock) {
            Looper.prepare();

            owner.looper = Looper.myLooper();

            locationListener = new GpsLocationListener(this.ownerThread, locationManager, statusHandler);
            try {
                locationManager.addGpsStatusListener(locationListener);
            }
            catch (UnsupportedOperationException uoe) {
                // Android 11+ refuses GpsStatus listeners; the fixes below still arrive.
            }

            try {
                // 1000 ms minimum interval and 0 m minimum distance, with callbacks delivered on
                // this thread's looper.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener, owner.looper);
                // Becomes true if either request succeeds; an IllegalArgumentException for that
                // provider leaves it unchanged.
                providerEnabled = true;
            }
            catch (IllegalArgumentException iae) {
                iae.printStackTrace();
            }

            try {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener, owner.looper);
                providerEnabled = true;
            }
            catch (IllegalArgumentException iae) {
                iae.printStackTrace();
            }
        }

        // With no provider registered the loop is skipped and cleanup runs at once, so
        // startListener is not left waiting.
        if (providerEnabled)
            Looper.loop();

        // cleanup
        synchronized (owner.looperLock) {
            try {
                locationManager.removeGpsStatusListener(locationListener);
            }
            catch (UnsupportedOperationException uoe) {
                // never added (see above)
            }
            // One call cancels both provider registrations, since they share the listener.
            locationManager.removeUpdates(locationListener);
            owner.looper = null;
        }

        // Flag set before notifying, so a wait that starts late still finds it set and returns.
        owner.listenerFinished.getAndSet(true);
        synchronized (owner.listenerLock) {
            owner.listenerLock.notifyAll();
        }
    }
}
