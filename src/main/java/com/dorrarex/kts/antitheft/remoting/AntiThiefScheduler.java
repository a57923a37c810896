package com.dorrarex.kts.antitheft.remoting;

import android.util.Log;

import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.alarmscheduler.SingleTimeAlarmEvent;

import unnamed.AntiTheftSettings;
import unnamed.SettingsRegistry;

public class AntiThiefScheduler extends SingleTimeAlarmEvent {
    private static final long serialVersionUID = 2027187233464550972L;

    public AntiThiefScheduler() {
        mRunIfMissed = true;
        int timeout = ((AntiTheftSettings) SettingsRegistry.getInstance().getSection(2)).getSyncInterval();
        // An interval of -1 is replaced with 1 before the event is scheduled.
        setEventData(timeout == -1 ? 1 : timeout);
    }

    @Override
    public void onStartEvent() {
        Log.i("KMS-ANTI-THIEF", "AntiThiefScheduler.onStartEvent");
        // When sync is not allowed now, the next sync is scheduled instead, so the chain of syncs
        // goes on.
        if (KMSApplication.isNetworkConnected()) {
            KMSApplication.getAntiThiefFacade().syncNow();
        } else {
            KMSApplication.getAntiThiefFacade().scheduleNextSync();
        }
    }
}
