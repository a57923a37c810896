package unnamed;

/**
 * The application's event log, created with KMSApplication and handed out by getEventLog(). No
 * caller in this build records into it or reads from it yet, so it holds no members.
 */
public final class EventLog {
}
