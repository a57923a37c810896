/*
 * TimerTask that, when its timer fires, asks the owning GpsFindThread to send its fail report.
 */
package unnamed;

import java.util.TimerTask;

final class FailReportTask extends TimerTask {
    private GpsFindThread owner;

    FailReportTask(GpsFindThread parent) {
        this.owner = parent;
    }

    public final void run() {
        owner.sendFailReport();
    }
}
