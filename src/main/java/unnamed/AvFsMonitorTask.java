/*
 * Works the monitor's screen-on flag with two compare-and-set steps. If the flag held true, it is
 * cleared and monitoring is started, with a state update when that succeeds. The second step then
 * finds false, sets it back to true and requests another update, so the flag always ends true.
 */
package unnamed;

import com.norsavia.antivirus.AvFsMonitor;

final class AvFsMonitorTask implements Runnable {
    private AvFsMonitorRunner runner;

    AvFsMonitorTask(AvFsMonitorRunner runner) {
        this.runner = runner;
    }

    @Override
    public final void run() {
        if (AvFsMonitor.getScreenOn(this.runner.monitor).compareAndSet(true, false) && AvFsMonitor.getMonitor(this.runner.monitor).startMonitoring()) {
            AvFsMonitor.requestUpdateState(this.runner.monitor);
        }
        if (AvFsMonitor.getScreenOn(this.runner.monitor).compareAndSet(false, true)) {
            AvFsMonitor.requestUpdateState(this.runner.monitor);
        }
    }
}
