/*
 * One-shot license alarm. The constructor refreshes the license manager status and schedules the
 * event for the minutes left. Firing reinitializes the manager and applies a key license state to
 * the feature flags.
 */
package com.evvania.kmsshared.alarmscheduler;

import com.norsavia.license.LicenseException;
import com.evvania.kmsshared.KMSApplication;

import unnamed.KeyLicenseState;
import unnamed.LicenseManager;

public class LicenseScheduler extends SingleTimeAlarmEvent {
    private static final long serialVersionUID = 1L;
    
    public LicenseScheduler() {
        super();
        int minutesLeft;
        
        // The status update and the read of minutes left share one class lock, so no other holder
        // of that lock changes the status between them. An update failure is printed, and the
        // minutes are still read.
        synchronized (LicenseManager.class) {
            try {
                LicenseManager.updateStatus();
            } catch (LicenseException e) {
                e.printStackTrace();
            }
            
            minutesLeft = LicenseManager.getMinutesLeft();
        }
        
        // Zero or negative minutes make construction throw, so no event is built for an already
        // expired license.
        if (minutesLeft <= 0) {
            throw new RuntimeException("Bad license scheduler delay");
        }

        mRunIfMissed = true;
        setEventData(minutesLeft);
    }
    
    @Override
    public void onStartEvent() {
        try {
            // Release and initialize run together under the same lock. The state is applied even
            // when reinitialization throws.
            synchronized (LicenseManager.class) {
                LicenseManager.release();
                LicenseManager.initialize();
            }
        } catch (LicenseException e) {
            e.printStackTrace();
        }
        ((KMSApplication) KMSApplication.sAppContext).getFeatureFlags().applyState(new KeyLicenseState());
    }
}
