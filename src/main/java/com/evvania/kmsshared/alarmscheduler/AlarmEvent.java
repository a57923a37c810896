package com.evvania.kmsshared.alarmscheduler;

import java.io.Serializable;
import java.util.Date;

/**
 * One alarm kept by AlarmScheduler in AlarmEventsStorage (serialized to events.dat). Subclasses
 * set mNextDate and do their work in onStartEvent.
 */
public abstract class AlarmEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    protected Date mNextDate = new Date();
    /** A missed event (more than 15 s past) still runs when this is set. */
    protected boolean mRunIfMissed;
    /** Among events due together, a higher priority runs first. */
    protected int mEventPriority;

    public Date getNextUTCDate() {
        return mNextDate;
    }

    public boolean isPeriodic() {
        return false;
    }

    public boolean runIfMissed() {
        return mRunIfMissed;
    }

    public int getEventPriority() {
        return mEventPriority;
    }

    /**
     * Moves mNextDate to the next run time.
     */
    public abstract void updateNextTime();

    public abstract void onStartEvent();
}
