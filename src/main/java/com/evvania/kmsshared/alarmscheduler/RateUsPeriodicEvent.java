/*
 * Periodic alarm whose due time is a next-show timestamp stored in the rate settings. Firing
 * recomputes the date and sets stored flag 1 to true.
 */
package com.evvania.kmsshared.alarmscheduler;

import java.util.Date;

import unnamed.RateSettings;
import unnamed.SettingsRegistry;

public class RateUsPeriodicEvent extends PeriodicEvent {

    private static final long serialVersionUID = 1L;

    
    public static final int SEC_1 = 1000;
    
    public RateUsPeriodicEvent() {
        updateNextTime();
    }

    @Override
    public void onStartEvent() {
        // The date is recomputed before the flag is set, because updateNextTime may itself save
        // the settings when the stored date is past.
        updateNextTime();
        RateSettings settings = (RateSettings) SettingsRegistry.getInstance().getSection(8);
        settings.setValue(1, true);
        settings.save();
    }
    
    @Override
    public void updateNextTime() {
        long curTime = System.currentTimeMillis();
        RateSettings settings = (RateSettings) SettingsRegistry.getInstance().getSection(8);
        long nextShowDate = (Long) settings.getValue(0);
        mNextDate = new Date(nextShowDate);
        
        // If alarm time is in past
        if (mNextDate.getTime() < curTime) {
            // A past timestamp moves the alarm ten days ahead, and both the flag and the new time
            // are saved. 86400 * 1000 * 10 is 864,000,000 ms, which fits in int before it is added
            // to the long current time.
            mNextDate.setTime(curTime + (86400 * 1000 * 10)); // + 10 days
            settings.setValue(1, true);
            settings.setValue(0, curTime + (86400 * 1000 * 10));// 10 days 
            settings.save();
        }
        
    }

}
