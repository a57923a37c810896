package com.dorrarex.kts.antitheft.find;

import com.evvania.kmsshared.alarmscheduler.SingleTimeAlarmEvent;

import unnamed.LocationFinder;

public class LocationFindOnSingleEvent extends SingleTimeAlarmEvent {
    public LocationFindOnSingleEvent() {
        // Flagged to run even when its time was missed.
        mRunIfMissed = true;
        setEventData(20);
    }

    @Override
    public void onStartEvent() {
        LocationFinder locationFinder = LocationFinder.getInstance();
        // No location is requested when there is no finder instance.
        if (locationFinder != null) {
            locationFinder.findLocation();
        }
    }
}
