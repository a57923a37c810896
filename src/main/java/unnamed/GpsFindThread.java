/*
 * Runs a location search as a background thread. Each round takes a wake lock, starts a
 * GpsSearchThread, then blocks in startListener while a GpsListenerThread collects fixes on its
 * own Looper. Fixes arrive through processLocation, which feeds GPS or network fixes into their
 * filters and hands a ready filter's best location to the LocationFinder; an accepted fix makes
 * the listener quit its looper via stopLooper. Between failed rounds the thread waits for
 * signalReady, and an optional timer sends a fail report after 310 seconds.
 */
package unnamed;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;

import com.dorrarex.kts.antitheft.WrongSynchDataException;
import com.evvania.kmsshared.KMSApplication;

import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

public final class GpsFindThread extends Thread {
    private LocationFinder callback;
    private GpsSearchThread findThread = null;

    private PowerManager.WakeLock wakeLock;
    private boolean passiveMode = false;
    private boolean useTimeout;
    private Object waitLock = new Object();
    /**
     * readyFlag remembers a signalReady that arrives before run starts waiting, so that signal is
     * not lost.
     */
    private AtomicBoolean readyFlag = new AtomicBoolean();
    /**
     * Supplied by the caller; guards both filters while processLocation updates and reads them.
     */
    private Object locationLock = null;

    private LocationFilter gpsFilter = null;
    private LocationFilter networkFilter = null;

    /**
     * Set and cleared by the listener thread under looperLock; stopLooper reads it under the same
     * lock.
     */
    Looper looper = null;
    Object looperLock = new Object();

    private GpsListenerThread listenerThread = null;

    Object listenerLock = new Object();
    /**
     * Set by the listener thread as its last step and cleared again by startListener's
     * compareAndSet.
     */
    AtomicBoolean listenerFinished = new AtomicBoolean();

    /**
     * useTimeout turns on the 310-second fail-report timer in run.
     */
    public GpsFindThread(LocationFinder callback, Object locationLock, boolean useTimeout) {
        this.callback = callback;
        this.locationLock = locationLock;
        this.useTimeout = useTimeout;
    }

    /**
     * Must be called before any fix arrives: processLocation dereferences both filters without
     * null checks.
     */
    public final void setFilters(LocationFilter gpsFilter, LocationFilter networkFilter) {
        this.gpsFilter = gpsFilter;
        this.networkFilter = networkFilter;
    }

    public final void setPassiveMode(boolean passiveMode) {
        this.passiveMode = passiveMode;
    }

    public final boolean isAvailable() {
        return this.callback.isAvailable();
    }

    /**
     * Synchronized on this and on locationLock. Only GPS and network fixes enter a filter. The GPS
     * filter wins: the network filter is consulted only while the GPS one is not ready. A filter
     * is reset only when the callback accepts its best location, and true tells the caller to quit
     * the looper. A null location returns false.
     */
    public synchronized boolean processLocation(Location loc) {
        boolean finished = false;

        if (loc != null) {
            synchronized (locationLock) {
                if (loc.getProvider().compareTo(
                        LocationManager.GPS_PROVIDER) == 0) {
                    gpsFilter.addLocation(loc);
                } else if (loc.getProvider().compareTo(
                        LocationManager.NETWORK_PROVIDER) == 0) {
                    networkFilter.addLocation(loc);
                }

                if (gpsFilter.isReady()) {
                    finished = callback.acceptLocation(gpsFilter.getBestLocation());
                    if (finished)
                        gpsFilter.reset();
                } else if (networkFilter.isReady()) {
                    finished = callback.acceptLocation(networkFilter.getBestLocation());
                    if (finished)
                        networkFilter.reset();
                }
            }
        }
        return finished;
    }

    public final void run() {
        Timer sendFailReportTimer = null;
        if (useTimeout) {
            sendFailReportTimer = new Timer();

            // 310000 ms is 310 seconds; FailReportTask runs on the Timer's own thread, not this
            // one.
            sendFailReportTimer.schedule(new FailReportTask(this), 310000L);
        }

        // When the count equals 3 and useTimeout is false, a fail report is sent; sending a report
        // stops the search, so the loop ends.
        while (!isStopped() && callback.getAttemptCount() <= 3) {
            // The wake lock covers the whole round and is released either before waiting or at the
            // end of run.
            wakeLock = DeviceInfo.acquireWakeLock("KmsGpsFindWakeLock");
            this.findThread = new GpsSearchThread(this, passiveMode);
            this.findThread.setPriority(3);
            this.findThread.start();
            // Blocks until the listener thread has quit its looper and finished cleanup.
            startListener();
            // The search thread is shut down and joined so no round overlaps the next.
            this.findThread.shutdown();
            if (findThread.isAlive()) {
                try {
                    findThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (!isStopped()) {
                if (callback.getAttemptCount() < 3) {
                    //repeat search in case of failure
                    KMSApplication.sStateManager.onDecrement(7);

                    // Releasing here means no wake lock is held while waiting for signalReady.
                    DeviceInfo.releaseWakeLock(wakeLock);
                    wakeLock = null;
                    // Wait for signalReady() unless it was already signalled
                    synchronized (waitLock) {
                        if (!readyFlag.compareAndSet(true, false)) {
                            try {
                                waitLock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Clears the flag set by the signal that woke this thread, so the next
                            // round waits again.
                            readyFlag.getAndSet(false);
                        }
                    }
                } else {
                    if (useTimeout) {
                        // With a timeout the loop ends here without sending a report from this
                        // thread.
                        break;
                    }
                    sendFailReport();
                }
            }
        }

        if (sendFailReportTimer != null) {
            // Stops the pending fail report when the search ends before the 310 seconds.
            sendFailReportTimer.cancel();
        }

        // Cleanup runs on every exit path of the loop: shared state is reset, the search stopped,
        // the finder notified, then the wake lock released.
        LocationFinder.resetState();

        callback.stopSearch();
        callback.onSearchFinished();
        DeviceInfo.releaseWakeLock(wakeLock);
        wakeLock = null;
    }

    private boolean isStopped() {
        return this.callback.isStopped();
    }

    /**
     * Sends report code 8; WrongSynchDataException is logged instead of propagating, so neither
     * the timer thread nor run is ended by it.
     */
    public final void sendFailReport() {
        try {
            callback.sendReport(8);
        } catch (WrongSynchDataException e) {
            Log.e("KMS", "GpsHandlerThread::sendFailreport() Critical problem. The program doesn't have Synchronization Id set");
            e.printStackTrace();
        }
    }

    /**
     * Quitting makes Looper.loop in GpsListenerThread return, which leads to its cleanup and lets
     * startListener return; with no active looper this does nothing.
     */
    public final void stopLooper() {
        synchronized (looperLock) {
            if (looper != null)
                looper.quit();
        }
    }

    public final void signalReady() {
        // The flag is set before notifying, so a waiter that has not yet reached wait still sees
        // the signal.
        readyFlag.getAndSet(true);
        synchronized (waitLock) {
            waitLock.notifyAll();
        }
    }

    private void startListener() {
        this.listenerThread = new GpsListenerThread(this, this);
        this.listenerThread.start();
        // listenerFinished is set by the listener only at the end of its run. The compareAndSet
        // also clears it for the next round, and the loop absorbs spurious wakeups.
        synchronized (listenerLock) {
            while (!listenerFinished.compareAndSet(true, false))
                try {
                    listenerLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
        }
        if (listenerThread.isAlive())
            try {
                // Joining after the flag makes sure the thread has fully exited before its
                // reference is dropped.
                listenerThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        this.listenerThread = null;
    }
}
