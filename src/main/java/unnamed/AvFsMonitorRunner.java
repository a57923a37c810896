/*
 * Clears the monitor's pending flag and, when the monitor is enabled, runs AvFsMonitorTask on a
 * new thread instead of the caller's.
 */
package unnamed;

import com.norsavia.antivirus.AvFsMonitor;

public final class AvFsMonitorRunner implements Runnable {

    final AvFsMonitor monitor;

    public AvFsMonitorRunner(AvFsMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void run() {
        this.monitor.pending = false;
        if (AvFsMonitor.getEnabled(this.monitor).get()) {
            new Thread(new AvFsMonitorTask(this)).start();
        }
    }
}
