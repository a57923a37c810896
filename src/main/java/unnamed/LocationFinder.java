package unnamed;

import android.location.Location;
import android.util.Log;

import com.dorrarex.kts.antitheft.WrongSynchDataException;
import com.dorrarex.kts.antitheft.remoting.IRemoteCommandFactory$ActionName;
import com.evvania.kmsshared.KMSApplication;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The find command. It runs up to three search rounds on a GpsFindThread (a retry alarm, event 7,
 * starts each later round through findLocation) and reports the first good fix: as the result data
 * for the portal, and by SMS to the phone that sent the find command.
 */
public final class LocationFinder extends RemoteCommandBase {
    private static final String TAG = "KMS-ANTI-THIEF";
    private static LocationFinder sInstance;

    private final Object locationLock = new Object();
    private volatile boolean stopped;
    private volatile int attemptCount;
    private GpsFindThread findThread;

    public LocationFinder() {
    }

    /** The search in progress, or null. */
    public static synchronized LocationFinder getInstance() {
        return sInstance;
    }

    private static synchronized LocationFinder replaceInstance(LocationFinder finder) {
        LocationFinder previous = sInstance;
        sInstance = finder;
        return previous;
    }

    @Override
    public final String getName() {
        return IRemoteCommandFactory$ActionName.GetDeviceLocation.name();
    }

    @Override
    protected final void runCommand() throws WrongSynchDataException {
        LocationFinder previous = replaceInstance(this);
        if (previous != null) {
            previous.stopSearch();
        }
        AntiTheftSettings settings = (AntiTheftSettings) SettingsRegistry.getInstance().getSection(2);
        settings.setValue(11, Integer.valueOf(((Integer) settings.getValue(11)).intValue() + 1));
        settings.save();

        attemptCount = 1;
        findThread = new GpsFindThread(this, locationLock, false);
        findThread.setFilters(new LocationFilter(), new LocationFilter());
        findThread.start();
    }

    /**
     * Starts the next search round (called by the retry alarm).
     */
    public final void findLocation() {
        if (findThread != null && !stopped) {
            attemptCount++;
            findThread.signalReady();
        }
    }

    public final boolean isAvailable() {
        return !stopped;
    }

    public final int getAttemptCount() {
        return attemptCount;
    }

    public final boolean isStopped() {
        return stopped;
    }

    public final void stopSearch() {
        stopped = true;
        if (KMSApplication.sStateManager != null) {
            KMSApplication.sStateManager.onIncrement(7);
        }
        if (findThread != null) {
            findThread.signalReady();
        }
    }

    public final void onSearchFinished() {
        synchronized (LocationFinder.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    /** Clears the find request counter (anti-theft setting 11). */
    public static void resetState() {
        AntiTheftSettings settings = (AntiTheftSettings) SettingsRegistry.getInstance().getSection(2);
        settings.setValue(11, Integer.valueOf(0));
        settings.save();
    }

    /**
     * Takes a fix as the answer: reports it and ends the search. Later fixes are refused.
     */
    public final boolean acceptLocation(Location location) {
        if (location == null) {
            return false;
        }
        synchronized (this) {
            if (stopped) {
                return true;
            }
            stopped = true;
        }
        String phone = getParams().getDeviceName();
        if (!StringUtils.isEmpty(phone)) {
            DeviceInfo.sendSms(phone, formatLocation(location), true);
        }
        try {
            JSONObject data = new JSONObject();
            data.put("Latitude", location.getLatitude());
            data.put("Longitude", location.getLongitude());
            data.put("Accuracy", location.hasAccuracy() ? (double) location.getAccuracy() : 0d);
            data.put("Provider", location.getProvider());
            data.put("Time", location.getTime());
            report(0, data);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        } catch (WrongSynchDataException e) {
            Log.e(TAG, "Location found but no synchronization id to report it");
        }
        return true;
    }

    private static String formatLocation(Location location) {
        return String.format(Locale.US, "find: %.6f,%.6f (%d m)", location.getLatitude(), location.getLongitude(),
                Math.round(location.hasAccuracy() ? location.getAccuracy() : 0f));
    }

    /**
     * Ends the search with a failure status (8: no fix in any round).
     */
    public final void sendReport(int status) throws WrongSynchDataException {
        stopped = true;
        if (getCallback() != null) {
            sendResult(status);
        }
    }

    private void report(int status, Object data) throws WrongSynchDataException {
        if (getCallback() != null) {
            getCallback().onResult(new CommandDataResult(status, ((CredentialsHolder) getParams()).getEmail(), getName(), data));
        }
    }
}
