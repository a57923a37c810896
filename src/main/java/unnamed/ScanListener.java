package unnamed;

/**
 * finish runs on the service handler's thread. Progress is reported directly on the caller's
 * thread.
 */
final class ScanListener implements SyncProgressListener {
    final SyncService service;

    ScanListener(SyncService syncService) {
        service = syncService;
    }

    @Override
    public void onFinished() {
        service.handler.post(new FinishedNotifier(this));
    }

    @Override
    public void onProgress(long progress) {
        service.reporter.report(progress);
    }
}
