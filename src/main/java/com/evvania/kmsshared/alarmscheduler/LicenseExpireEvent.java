/*
 * One-shot alarm due at a given expiry time. When fired, it reads the stored license ticket and
 * applies a status built from that ticket to the feature flags.
 */
package com.evvania.kmsshared.alarmscheduler;

import android.util.Log;

import com.evvania.kmsshared.KMSApplication;

import java.util.Date;

import unnamed.LicenseData;
import unnamed.LicenseStatus3;
import unnamed.TicketStorage;

/**
 * Runs specified time indicating license expiration.
 */
public class LicenseExpireEvent extends SingleTimeAlarmEvent {

    private static final long serialVersionUID = 1L;
    
    public LicenseExpireEvent(Date expireTime) {
        super();
        // The passed Date object becomes the due date itself, without a copy, so later changes to
        // that object move this alarm.
        this.mNextDate = expireTime;
        this.mRunIfMissed = true;
    }

    @Override
    public void onStartEvent() {
        TicketStorage ticketStorage = new TicketStorage();
        LicenseData ticket = ticketStorage.getLicense();
        // With no ticket stored, the feature flags are left as they are and only an error is
        // logged.
        if (ticket != null) {
            final LicenseStatus3 state = new LicenseStatus3(ticket);
            ((KMSApplication) KMSApplication.sAppContext).getFeatureFlags().applyState(state);
        } else {
            Log.e("KMS", "Can't read ticket data from the storage!");
        }
    }

}
