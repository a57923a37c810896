/*
 * One-shot alarm set for the trial period's remaining minutes. When fired, it may report trial
 * events and then reapplies a fresh license state to the feature flags.
 */
package com.evvania.kmsshared.alarmscheduler;

import com.evvania.kmsshared.KMSApplication;

import unnamed.LicenseStateImpl;
import unnamed.TrialPeriodManager;

public class EeLicenseScheduler extends SingleTimeAlarmEvent {
    private static final long serialVersionUID = 1L;
    
    public EeLicenseScheduler() {
        super();
        int minutesLeft = TrialPeriodManager.getRemainingMinutes();
        
        // Construction throws a RuntimeException when zero or fewer minutes remain, so callers
        // must not build it for an ended trial.
        if (minutesLeft <= 0) {
            throw new RuntimeException("Bad license scheduler delay");
        }

        mRunIfMissed = true;
        setEventData(minutesLeft);
    }
    
    @Override
    public void onStartEvent() {
        // Trial events are reported only when expiry is near or a license key exists, yet the
        // state is reapplied in every case.
        if (TrialPeriodManager.isExpiringSoon() || TrialPeriodManager.hasLicenseKey()) {
            TrialPeriodManager.reportTrialEvents();
        }
        ((KMSApplication) KMSApplication.sAppContext).getFeatureFlags().applyState(new LicenseStateImpl());
    }
}
