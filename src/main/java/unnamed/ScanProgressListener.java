package unnamed;

/**
 * Follows an on-demand scan: reset at the start, the total once counted, the scanned count, the
 * current object, the detected count, and the end.
 */
public interface ScanProgressListener {
    void onReset();

    void onTotalChanged(int total);

    void onProgressUpdate(int progress);

    void onStatusText(String text);

    void onCountChanged(int count);

    void onScanFinished();
}
