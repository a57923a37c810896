/*
 * Recurring alarm due at the license's expiry date. Firing reinitializes the license manager under
 * its class lock and applies a key license state to the feature flags.
 */
package com.evvania.kmsshared.alarmscheduler;

import com.norsavia.license.LicenseException;
import com.evvania.kmsshared.KMSApplication;

import java.util.Date;

import unnamed.KeyLicenseState;
import unnamed.LicenseManager;
import unnamed.LicenseState;

public class SmsSubscriptionExpireEvent extends AlarmEvent {

    private static final long serialVersionUID = 1L;

    public SmsSubscriptionExpireEvent() {
        super();
        mRunIfMissed = true;
        updateNextTime();
    }
    
    @Override
    public void onStartEvent() {
        try {
            // Release and initialize run as one step under the lock. A failure is printed, and the
            // state is still applied.
            synchronized (LicenseManager.class) {
                LicenseManager.release();
                LicenseManager.initialize();
            }
        } catch (LicenseException e) {
            e.printStackTrace();
        }
        KMSApplication.getInstance().getFeatureFlags().applyState(new KeyLicenseState());
    }
    
    @Override
    public void updateNextTime() {
        // The expiry is read fresh from the current license state on each reschedule, so the due
        // date follows any change in it.
        LicenseState licenseState = ((KMSApplication)KMSApplication.sAppContext).getFeatureFlags().getLicense().getState();
        long remainingTime = licenseState.getDetails().getExpiryDate();
        // getExpiryDate is used directly as the absolute due date, not added to the current time.
        mNextDate = new Date(remainingTime);
    }

}
