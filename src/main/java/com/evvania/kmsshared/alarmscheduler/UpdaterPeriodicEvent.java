/*
 * Periodic update alarm built from update settings, enabled when stored value 3 equals 1. Firing
 * starts an update with this object as the thread-created listener. The callback waits for that
 * thread, then refreshes the notification and calls the scheduler's onDecrement with 4.
 */
package com.evvania.kmsshared.alarmscheduler;

import com.evvania.kmsshared.KMSApplication;

import unnamed.NotificationHelper;
import unnamed.SettingsRegistry;
import unnamed.ThreadCreatedListener;
import unnamed.UpdateSettings;

public class UpdaterPeriodicEvent extends PeriodicEvent implements ThreadCreatedListener {
    private static final long serialVersionUID = 1L;

    public UpdaterPeriodicEvent() {
        super();
        UpdateSettings settings = (UpdateSettings) SettingsRegistry.getInstance()
                .getSection(3); 
        int isEnabled = (Integer) settings.getValue(3);
        long startTime = (Long) settings.getValue(1);
        int period = (Integer) settings.getValue(2);

        mEventPriority = 1;
        setEventData(isEnabled == 1, startTime, period);
    }
    
    @Override
    public void onStartEvent() {
        ((KMSApplication)KMSApplication.sAppContext).startUpdate(false, this, true);
    }

    @Override
    public void onThreadCreated(final Thread thread) {
        // wait for the started thread to finish
        if (thread != null && thread.isAlive()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        
        NotificationHelper.refreshNotification();
        // This reads the static scheduler directly, so it must already be set when the callback
        // runs.
        KMSApplication.sStateManager.onDecrement(4);
        
    }
}
