/*
 * Recurring alarm that steps toward license expiry. It picks a notice date 7, 3 or 1 days before
 * the expiry time taken from the feature flags' license status. When fired, it records that the
 * expired notification was shown, saves the general settings and resets the feature flags.
 */
package com.evvania.kmsshared.alarmscheduler;

import com.evvania.kmsshared.KMSApplication;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import unnamed.GeneralSettings;
import unnamed.LicenseStatus2;
import unnamed.SettingsRegistry;

public class LicenseExpireNotificationEvent extends AlarmEvent {

    private static final long serialVersionUID = 1L;
    
    public LicenseExpireNotificationEvent() {
        super();
        mRunIfMissed = true;
        updateNextTime();   
    }
    
    @Override
    public void onStartEvent() {
        GeneralSettings settings = (GeneralSettings) SettingsRegistry.getInstance().getSection(6);
        // The flag change and the save happen together under the settings class lock, so other
        // code holding that lock cannot interleave with them.
        synchronized (GeneralSettings.class) {
            settings.setExpiredNotificationShown(true);
            settings.save();
        }
        ((KMSApplication) KMSApplication.sAppContext).getFeatureFlags().reset();
    }


    @Override
    public void updateNextTime() {
        LicenseStatus2 licenseStatus = ((KMSApplication) KMSApplication.sAppContext).getFeatureFlags().getLicense();
        int licenseDaysLeft = licenseStatus.getDaysLeft();
        GregorianCalendar cal = new GregorianCalendar();
        // getRemainingTime is treated as an absolute epoch time, not as a duration from now.
        cal.setTime(new Date(licenseStatus.getRemainingTime()));
        // Example: 10 days left gives expiry minus 7 days, 5 gives minus 3, 2 gives minus 1, and 1
        // or fewer gives the expiry time itself.
        if (licenseDaysLeft > 7) {
            cal.add(Calendar.DAY_OF_YEAR, -7);
        } else if (licenseDaysLeft > 3) {
            cal.add(Calendar.DAY_OF_YEAR, -3);
        } else if (licenseDaysLeft > 1) {
            cal.add(Calendar.DAY_OF_YEAR, -1);
        }
        mNextDate = cal.getTime();
    }

}
