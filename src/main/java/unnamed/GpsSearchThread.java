package unnamed;

/**
 * Bounds one search round: after the round time (longer in passive mode) or as soon as the finder
 * is no longer available, it ends the round by quitting the listener's looper.
 */
public final class GpsSearchThread extends Thread {
    private static final long ROUND_MS = 120000L;
    private static final long PASSIVE_ROUND_MS = 300000L;
    private static final long TICK_MS = 1000L;

    private final GpsFindThread owner;
    private final long roundMs;
    private volatile boolean shutdown;

    public GpsSearchThread(GpsFindThread owner, boolean passive) {
        this.owner = owner;
        this.roundMs = passive ? PASSIVE_ROUND_MS : ROUND_MS;
    }

    @Override
    public final void run() {
        long end = System.currentTimeMillis() + roundMs;
        while (!shutdown) {
            // Keeps asking after the end: the listener may not have its looper yet.
            if (System.currentTimeMillis() >= end || !owner.isAvailable()) {
                owner.stopLooper();
            }
            synchronized (this) {
                if (shutdown) {
                    break;
                }
                try {
                    wait(TICK_MS);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    public final synchronized void shutdown() {
        shutdown = true;
        notifyAll();
    }
}
