/*
 * Schedules a recurring background operation. Its next run is computed from stored activation
 * settings: a start timestamp, a flag, an integer check value and a configured interval in
 * minutes. The constructor computes the first due date at once, and firing hands control to the
 * application's background operation runner.
 */
package com.evvania.kmsshared.alarmscheduler;

import com.evvania.kmsshared.KMSApplication;

import java.util.Date;

import unnamed.ActivationSettings;
import unnamed.SettingsRegistry;

public class AkPeriodicEvent extends PeriodicEvent {
    private static final long serialVersionUID = 1L;

    public static final int FIRST_CONNECTIONS_DELAY = 1;
    public static final int FAIL_PERIOD = 180;
    public static final int ONE_MINUTE = 60 * 1000; // millis
    
    public AkPeriodicEvent() {
        super();
        updateNextTime();
    }
    
    @Override
    public void onStartEvent() {
        ((KMSApplication)KMSApplication.sAppContext).runBackgroundOperation(false);
    }
    
    @Override
    public void updateNextTime() {
        long curTime = System.currentTimeMillis();
        long connectionInterval = 0;
        ActivationSettings activationSettings = (ActivationSettings) SettingsRegistry.getInstance().getSection(11); 
        boolean pref = (Boolean) activationSettings.getValue(17);
        long kak_start_time = (Long) activationSettings.getValue(16);
        int resetCrc = (Integer) activationSettings.getValue(18);
        // The one-minute delay is chosen when the flag is set or no start time is stored, and only
        // if value 18 is nonzero. Otherwise the configured interval is used, capped at 180 minutes
        // while the flag is off.
        if ((pref || kak_start_time == 0) && (resetCrc != 0)) {
            connectionInterval = FIRST_CONNECTIONS_DELAY;
        } else {
            connectionInterval = (Integer) activationSettings.getValue(11);

            if (!pref && connectionInterval > FAIL_PERIOD) {
                connectionInterval = FAIL_PERIOD;
            }
        }

        // A missing or future start time is replaced by now and persisted, so the schedule is
        // anchored to the present. Example: start time now with interval 180 gives now plus 180
        // minutes.
        if (kak_start_time == 0 || curTime < kak_start_time) { 
            SettingsRegistry.getInstance().getSection(11).setValue(16, curTime);
            kak_start_time = curTime;
        }
        
        mNextDate = new Date(kak_start_time + connectionInterval * ONE_MINUTE);
        // A computed date already in the past becomes one minute from now, so the alarm never
        // lands behind the clock.
        if (mNextDate.getTime() < curTime) {
            mNextDate.setTime(curTime + ONE_MINUTE);
        }
    }

}
