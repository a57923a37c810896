package unnamed;

/**
 * Work run by a ProgressTask while its progress dialog shows. execute and onComplete run on the
 * task's worker thread; onCancelled runs on the UI thread once the dialog is gone.
 */
public interface PageCallbacks {
    /**
     * Does the work and returns the progress reached, 100 when done.
     */
    int execute();

    void onComplete();

    void onCancelled();
}
