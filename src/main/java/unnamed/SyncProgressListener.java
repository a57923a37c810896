package unnamed;

/**
 * Told of a SyncService run: the progress so far and its end. (ProgressListener is the app
 * update's listener, of another shape.)
 */
interface SyncProgressListener {
    void onProgress(long progress);

    void onFinished();
}
