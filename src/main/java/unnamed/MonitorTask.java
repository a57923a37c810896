package unnamed;

import com.norsavia.antivirus.AvFsMonitor;

/**
 * Restarts the file monitor after the screen comes on, the same way as the delayed refresh.
 */
public final class MonitorTask implements Runnable {
    private final AvFsMonitor monitor;

    public MonitorTask(AvFsMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void run() {
        new AvFsMonitorTask(new AvFsMonitorRunner(monitor)).run();
    }
}
