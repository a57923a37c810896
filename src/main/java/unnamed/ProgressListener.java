package unnamed;

/**
 * Told of the app update download: the percent done (answering true stops it) and its end.
 */
public interface ProgressListener {
    boolean onProgressChanged(int percent);

    void onFinished(boolean success);
}
