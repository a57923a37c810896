/*
 * Counts the files under the scan path on its own thread, so the main scan can start at once. The
 * result becomes totalItems and is sent to every listener. Until it finishes, totalItems stays 0
 * and no percentage progress is reported.
 */
package unnamed;

import java.util.Iterator;
import java.util.Vector;

final class ScanCountRunnable implements Runnable {
    private ScanRunnable owner;

    ScanCountRunnable(ScanRunnable scanRunnable) {
        owner = scanRunnable;
    }

    @Override
    public final void run() {
        Vector vector = new Vector();
        owner.owner.totalItems = owner.owner.scanner.scanFiles(owner.owner.scanPath, vector);
        synchronized (owner.owner.listeners) {
            for (Iterator iterator = owner.owner.listeners.iterator(); iterator.hasNext();) {
                ScanProgressListener scanlistener = (ScanProgressListener) iterator.next();
                scanlistener.onTotalChanged(owner.owner.totalItems);
            }

        }
    }
}
