package unnamed;

import android.telephony.ServiceState;

/**
 * Told when the phone's network service state changes.
 */
public interface ServiceStateListener {

    boolean onServiceStateChanged(ServiceState serviceState);
}
