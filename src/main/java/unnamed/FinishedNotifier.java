package unnamed;

/**
 * Posted to the service handler so that finish runs on its thread.
 */
final class FinishedNotifier implements Runnable {
    private ScanListener listener;

    FinishedNotifier(ScanListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.service.finish();
    }
}
