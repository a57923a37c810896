/*
 * Receives GPS status events and location callbacks on the listener thread's looper, mirroring
 * provider availability into AntiTheftStatus and forwarding fixes to the owning GpsFindThread. A
 * fix the owner accepts makes it quit the looper, which ends the round.
 */
package unnamed;

import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

// Listener thread-internal stuff
public final class GpsLocationListener implements GpsStatus.Listener, LocationListener {
    private GpsFindThread owner = null; // GpsFindThread object which started this instance
    private AntiTheftStatus statusHandler;

    GpsLocationListener(GpsFindThread parent, LocationManager locationManager, AntiTheftStatus statusHandler) {
        this.owner = parent;
        this.statusHandler = statusHandler;
    }

    /**
     * Only STARTED and STOPPED change state; other events such as satellite status are ignored.
     */
    public final void onGpsStatusChanged(int event) {
        switch (event) {
        case GpsStatus.GPS_EVENT_STARTED:
            statusHandler.setGpsActive(true);
            break;
        case GpsStatus.GPS_EVENT_STOPPED:
            statusHandler.setGpsActive(false);
            break;
        }
    }

    /**
     * Fixes with latitude or longitude exactly 0.0 are dropped: (0.0, 37.6) is ignored while
     * (55.7, 37.6) is passed on. A true result from processLocation means a best location was
     * accepted, so the looper is quit.
     */
    public final void onLocationChanged(Location location) {
            //set new location if Location changed
            if (location.getLatitude() != 0.0 && location.getLongitude() != 0.0)
                if (owner.processLocation(location))
                    owner.stopLooper();
    }

    /**
     * Providers other than GPS and network leave the status unchanged.
     */
    public final void onProviderDisabled(String provider) {
        if (provider.equals(LocationManager.GPS_PROVIDER)) {
            statusHandler.setGpsActive(false);
        } else if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
            statusHandler.setNetworkActive(false);
        }
    }

    public final void onProviderEnabled(String provider) {
        if (provider.equals(LocationManager.GPS_PROVIDER)) {
            statusHandler.setGpsActive(true);
        } else if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
            statusHandler.setNetworkActive(true);
        }
    }

    /**
     * AVAILABLE marks the provider active; OUT_OF_SERVICE or TEMPORARILY_UNAVAILABLE marks it
     * inactive.
     */
    public final void onStatusChanged(String provider, int status, Bundle extras) {
        if (provider.equals(LocationManager.GPS_PROVIDER)) {
            statusHandler.setGpsActive(status == LocationProvider.AVAILABLE);
        } else if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
            statusHandler.setNetworkActive(status == LocationProvider.AVAILABLE);
        }
        if (!provider.equals(LocationManager.GPS_PROVIDER) && !provider.equals(LocationManager.PASSIVE_PROVIDER)) {
            provider.equals(LocationManager.NETWORK_PROVIDER);
        }
    }
}
