package unnamed;

/**
 * Wraps SyncService.flush so it can be scheduled as a Runnable.
 */
final class DelayedCallback implements Runnable {
    private SyncService service;

    DelayedCallback(SyncService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.flush();
    }
}
