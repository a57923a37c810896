package com.evvania.kmsshared.alarmscheduler;

import java.util.Date;

/**
 * An alarm that runs once. After its date has passed, the storage drops it.
 */
public abstract class SingleTimeAlarmEvent extends AlarmEvent {

    private static final long serialVersionUID = 1L;

    private static final long ONE_MINUTE = 60 * 1000;

    /**
     * The event runs the given number of minutes from now.
     */
    public void setEventData(long minutes) {
        mNextDate = new Date(System.currentTimeMillis() + minutes * ONE_MINUTE);
    }

    /**
     * Called only while the date is exactly now; the run moves one second later.
     */
    @Override
    public void updateNextTime() {
        mNextDate = new Date(mNextDate.getTime() + 1000);
    }
}
