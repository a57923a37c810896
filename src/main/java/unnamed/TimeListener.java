package unnamed;

/**
 * Registered with TimeUpdatedReceiver; called when the system time or time zone changes.
 */
public interface TimeListener {
    void onTimeUpdated();
}
