/*
 * Blocking ring buffer of package names shared between the producer that calls put and the scan
 * thread that calls take.
 */
package unnamed;

import com.evvania.antivirus.AvApplicationsMonitor;

public final class StringQueue {
    /**
     * The capacity is fixed at ten by this array; the constructor's arguments do not change it.
     */
    private String[] items = new String[10];
    private int readIndex = 0;
    private int writeIndex = 0;
    private int count = 0;

    public StringQueue(AvApplicationsMonitor avApplicationsMonitor, int maxSize) {
    }

    public final synchronized String take() {
        while (this.count == 0) {
            try {
                // An interrupt is swallowed and the wait continues, so take returns only when an
                // item is present.
                wait();
            } catch (InterruptedException e) {
            }
        }
        String node = this.items[this.readIndex];
        this.count--;
        this.readIndex++;
        if (this.readIndex == this.items.length) {
            this.readIndex = 0;
        }
        return node;
    }

    public final synchronized void put(String pkg) {
        // When full, the new name is silently dropped: after ten puts with no take, the eleventh
        // is lost.
        if (this.count != this.items.length) {
            this.items[this.writeIndex] = pkg;
            this.count++;
            this.writeIndex++;
            if (this.writeIndex == this.items.length) {
                this.writeIndex = 0;
            }
            notifyAll();
        }
    }
}
