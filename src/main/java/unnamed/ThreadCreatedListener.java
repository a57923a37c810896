package unnamed;

/**
 * Told about the worker thread that a scheduled scan or update has just started, so it can wait
 * for it. The thread is null when the start did not create one.
 */
public interface ThreadCreatedListener {
    void onThreadCreated(Thread thread);
}
