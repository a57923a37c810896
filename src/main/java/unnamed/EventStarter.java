package unnamed;

import com.evvania.kmsshared.alarmscheduler.AlarmEvent;

import java.util.Vector;

/**
 * Runs the due events one after another off the receiver's thread, then releases the scheduler's
 * wake lock. A null list runs nothing.
 */
final class EventStarter implements Runnable {
    private final AlarmScheduler scheduler;
    private final Vector events;

    EventStarter(AlarmScheduler scheduler, Vector events) {
        this.scheduler = scheduler;
        this.events = events;
    }

    @Override
    public final void run() {
        try {
            if (events != null) {
                for (int i = 0; i < events.size(); i++) {
                    ((AlarmEvent) events.get(i)).onStartEvent();
                }
            }
        } finally {
            scheduler.releaseWakeLock();
        }
    }
}
