package unnamed;

import com.evvania.kmsshared.KMSApplication;

/**
 * The application's event log, created with KMSApplication and handed out by getEventLog().
 * SettingsSynchronizer calls it when the administration server changed the activation settings
 * (section 11): the alarm events that read them are armed again from the new values.
 */
public final class EventLog {
    /** The licence or its restriction policy changed: the licence event (10) is armed again. */
    public final void flush() {
        KMSApplication.sStateManager.onDecrement(10);
    }

    /** Some activation value changed: the server sync event (11) is armed again. */
    public final void record() {
        KMSApplication.sStateManager.onDecrement(11);
    }
}
