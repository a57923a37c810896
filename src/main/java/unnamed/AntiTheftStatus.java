package unnamed;

import android.content.Context;
import android.location.LocationManager;

/**
 * Location readiness for the find feature: whether the GPS or network provider is switched on,
 * and whether a running search currently has an active provider.
 */
public final class AntiTheftStatus {
    private static AntiTheftStatus sInstance;

    private final Context context;
    private volatile boolean gpsActive;
    private volatile boolean networkActive;

    private AntiTheftStatus(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The one status object. refresh re-reads the providers' switch state at once.
     */
    public static synchronized AntiTheftStatus getInstance(Context context, boolean refresh) {
        if (sInstance == null) {
            sInstance = new AntiTheftStatus(context);
        }
        if (refresh) {
            sInstance.readProviders();
        }
        return sInstance;
    }

    public static AntiTheftStatus create(Context context, boolean refresh) {
        return getInstance(context, refresh);
    }

    /** Forgets what an earlier search saw. */
    public static synchronized void init() {
        if (sInstance != null) {
            sInstance.gpsActive = false;
            sInstance.networkActive = false;
        }
    }

    /** Takes the providers' present switch state. */
    public static synchronized void update() {
        if (sInstance != null) {
            sInstance.readProviders();
        }
    }

    private void readProviders() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }
        gpsActive = isEnabled(lm, LocationManager.GPS_PROVIDER);
        networkActive = isEnabled(lm, LocationManager.NETWORK_PROVIDER);
    }

    private static boolean isEnabled(LocationManager lm, String provider) {
        try {
            return lm.isProviderEnabled(provider);
        } catch (RuntimeException e) {
            return false;
        }
    }

    public final void setGpsActive(boolean active) {
        gpsActive = active;
    }

    public final void setNetworkActive(boolean active) {
        networkActive = active;
    }

    /** Whether location is switched on in the system settings (GPS or network). */
    public final boolean isLocationEnabled() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (isEnabled(lm, LocationManager.GPS_PROVIDER) || isEnabled(lm, LocationManager.NETWORK_PROVIDER));
    }

    public final boolean isReady() {
        return gpsActive || networkActive || isLocationEnabled();
    }

    /**
     * Waits up to ms milliseconds for a provider to become usable; true when one is.
     */
    public final boolean waitForLocation(int ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            readProviders();
            if (isReady()) {
                return true;
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            try {
                Thread.sleep(Math.min(left, 200));
            } catch (InterruptedException e) {
                return isReady();
            }
        }
    }

    public final boolean waitFor(int ms) {
        return waitForLocation(ms);
    }
}
