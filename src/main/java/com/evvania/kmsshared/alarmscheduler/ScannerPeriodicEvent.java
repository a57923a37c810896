/*
 * Periodic scan alarm configured from antivirus settings: it is enabled when stored value 4 equals
 * 1 and uses the stored start time and period. Firing passes this object to the application as a
 * thread-created listener, and the callback blocks until the reported thread finishes.
 */
package com.evvania.kmsshared.alarmscheduler;

import com.evvania.kmsshared.KMSApplication;

import unnamed.AntivirusSettings;
import unnamed.SettingsRegistry;
import unnamed.ThreadCreatedListener;

public class ScannerPeriodicEvent extends PeriodicEvent implements ThreadCreatedListener {
    
    private static final long serialVersionUID = 1L;
    
    public ScannerPeriodicEvent() {
        super();
        AntivirusSettings settings = (AntivirusSettings) SettingsRegistry.getInstance().getSection(0);
        int isEnabled = (Integer) settings.getValue(4);
        long startTime = (Long) settings.getValue(5);
        int period = (Integer) settings.getValue(6);
        setEventData(isEnabled == 1,startTime, period);
    }
    
    @Override
    public void onStartEvent() {
        ((KMSApplication)KMSApplication.sAppContext).notifyThreadCreated(this);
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
    }
}
