/*
 * Keeps one SIM watcher thread for the app and the SimStateListener that can wake it. Whenever a
 * new watcher is started it replaces the listener, detaching the old one so only the current
 * thread receives service-state interrupts.
 */
package unnamed;

public final class SimWatchController {

    private static volatile SimWatchController instance;
    private static SimStateListener daemonHandler;
    private volatile SimStateWatcherThread thread;

    public static synchronized SimWatchController getInstance() {
        if (instance == null) {
            instance = new SimWatchController();
        }
        return instance;
    }

    public final void startSimWatch() {
        restart(true);
    }

    public final void resumeSimWatch() {
        restart(false);
    }

    /**
     * Example: resumeSimWatch while a watcher is still running returns without changes, but
     * startSimWatch stops that watcher, waits for it to end and starts a forced one. A finished
     * thread is always replaced. The whole sequence holds this object's lock, so concurrent
     * restarts run one at a time.
     */
    public final void restart(boolean forced) {
        synchronized (this) {
            if (thread != null && !thread.isFinished()) {
                if (!forced) {
                    return;
                }
                this.thread.requestStop();
                try {
                    this.thread.join();
                } catch (InterruptedException e) {
                }
            }
            thread = new SimStateWatcherThread(forced);
            thread.setPriority(Thread.MAX_PRIORITY);
            thread.start();
            if (daemonHandler != null) {
                daemonHandler.detach();
            }
            daemonHandler = new SimStateListener(thread);
        }
    }
}
