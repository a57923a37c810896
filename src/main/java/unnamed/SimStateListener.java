/*
 * Connects the SIM watcher thread to the daemon's service-state events. When the daemon reports
 * state 0, the running watcher is interrupted, and that interrupt makes it restart its SIM polling
 * at once instead of finishing its current sleep. If the daemon does not exist yet, the listener
 * registers with the application and attaches later through isReady.
 */
package unnamed;

import android.telephony.ServiceState;

import com.evvania.kmsdaemon.KMSDaemon;
import com.evvania.kmsshared.KMSApplication;

public final class SimStateListener implements Readyable, ServiceStateListener {

    private final SimStateWatcherThread watcher;
    private MonitorEventManager daemonListener;

    public SimStateListener(SimStateWatcherThread watcher) {
        this.watcher = watcher;
        KMSApplication app = (KMSApplication) KMSApplication.sAppContext;
        KMSDaemon daemon = app.getDaemon();
        if (daemon == null) {
            app.addServiceListener(this);
        } else {
            // Registration happens here only when the daemon already exists; otherwise
            // daemonListener stays null until isReady runs.
            this.daemonListener = daemon.getEventManager();
            this.daemonListener.addServiceStateListener(this);
        }
    }

    /**
     * Does nothing when isReady has not attached the listener yet.
     */
    public final void detach() {
        if (this.daemonListener != null) {
            this.daemonListener.removeServiceStateListener(this);
        }
    }

    @Override
    public final boolean isReady() {
        this.daemonListener = ((KMSApplication) KMSApplication.sAppContext).getDaemon().getEventManager();
        this.daemonListener.addServiceStateListener(this);
        return true;
    }

    @Override
    public final boolean onServiceStateChanged(ServiceState serviceState) {
        // The passed ServiceState is ignored; the daemon's own current state is checked, and
        // anything but state 0 returns false without touching the watcher.
        if (this.daemonListener.getServiceState() == null || this.daemonListener.getServiceState().getState() != 0) {
            return false;
        }
        if (this.watcher != null && !this.watcher.isFinished()) {
            this.watcher.interrupt();
        }
        return true;
    }
}
