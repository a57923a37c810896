package com.evvania.kmsshared.alarmscheduler;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * An alarm that repeats daily, or weekly on one day, at the hour and minute of a stored time (read
 * in GMT, as the settings store it).
 */
public abstract class PeriodicEvent extends AlarmEvent {

    private static final long serialVersionUID = 1L;

    private boolean mDaily;

    @Override
    public boolean isPeriodic() {
        return true;
    }

    /**
     * @param daily true repeats every day, false every week on dayOfWeek.
     * @param startTime time whose hour and minute give the run time.
     * @param dayOfWeek Calendar.DAY_OF_WEEK value, used only when not daily.
     */
    public void setEventData(boolean daily, long startTime, int dayOfWeek) {
        mDaily = daily;
        Calendar time = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        time.setTimeInMillis(startTime);
        Calendar next = new GregorianCalendar();
        if (!daily) {
            next.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        }
        next.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
        next.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        mNextDate = next.getTime();
    }

    /**
     * Moves the date one period (a day or a week) forward.
     */
    @Override
    public void updateNextTime() {
        Calendar next = new GregorianCalendar();
        next.setTime(mNextDate);
        next.add(Calendar.DAY_OF_YEAR, mDaily ? 1 : 7);
        mNextDate = next.getTime();
    }
}
