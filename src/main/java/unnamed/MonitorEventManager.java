package unnamed;

import android.telephony.ServiceState;

/**
 * The service-state side of the telephony monitor.
 */
public interface MonitorEventManager {

    void addServiceStateListener(ServiceStateListener listener);

    void removeServiceStateListener(ServiceStateListener listener);

    /** The last service state seen, or null before the first one. */
    ServiceState getServiceState();
}
