/*
 * Recurring alarm that steps toward subscription expiry. It chooses a date 3, 2 or 1 days before
 * the stored expiry time, or five seconds after it on the last unexpired day. Firing reinitializes
 * the license manager and, for an active subscription, resets and refreshes the application.
 */
package com.evvania.kmsshared.alarmscheduler;

import com.norsavia.license.LicenseException;
import com.evvania.kmsshared.KMSApplication;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import unnamed.LicenseStatus2;
import unnamed.LicenseManager;
import unnamed.LicenseState;

public class SmsSubscriptionRenewEvent extends AlarmEvent {

    private static final long serialVersionUID = 1L;

    public SmsSubscriptionRenewEvent() {
        super();
        mRunIfMissed = true;
        updateNextTime();
    }
    
    @Override
    public void onStartEvent() {
        try {
            // Release and initialize share one lock; a failure is printed, and the state check
            // below still runs.
            synchronized (LicenseManager.class) {
                LicenseManager.release();
                LicenseManager.initialize();
            }
        } catch (LicenseException e) {
            e.printStackTrace();
        }
        
        KMSApplication application = ((KMSApplication)KMSApplication.sAppContext);
        LicenseState state = application.getFeatureFlags().getLicense().getState();
        // Only an active subscription triggers the reset and refresh; any other state keeps just
        // the reinitialized manager.
        if (state.isSubscription() && state.isActive()) {
            application.resetAndRefresh(null, null, false);
        }
    }
    
    @Override
    public void updateNextTime() {
        LicenseStatus2 licenseStatus = ((KMSApplication)KMSApplication.sAppContext).getFeatureFlags().getLicense();
        int licenseDaysLeft = licenseStatus.getDaysLeft();
        GregorianCalendar cal = new GregorianCalendar();
        // getRemainingTime is used as an absolute epoch time, not as a duration.
        cal.setTime(new Date(licenseStatus.getRemainingTime()));
        // Example: 5 days left gives expiry minus 3 days, 3 gives minus 2, 2 gives minus 1, 1 with
        // the license not expired gives expiry plus 5 seconds, and anything else leaves the expiry
        // time itself.
        if (licenseDaysLeft > 3) {
            cal.add(Calendar.DAY_OF_YEAR, -3);
        } else if (licenseDaysLeft > 2) {
            cal.add(Calendar.DAY_OF_YEAR, -2);
        } else if (licenseDaysLeft > 1) {
            cal.add(Calendar.DAY_OF_YEAR, -1);
        } else if (licenseDaysLeft == 1 && !licenseStatus.isExpired()) {
            cal.add(Calendar.SECOND, 5);
        }
        mNextDate = cal.getTime();
    }

}
