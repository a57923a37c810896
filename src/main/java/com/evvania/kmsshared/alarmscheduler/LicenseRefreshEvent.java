/*
 * Periodic alarm that, when fired, runs a license refresh task through the license host taken from
 * the feature flags.
 */
package com.evvania.kmsshared.alarmscheduler;

import com.evvania.kmsshared.KMSApplication;

import unnamed.LicenseHost;
import unnamed.RefreshLicenseTask;

public class LicenseRefreshEvent extends PeriodicEvent {

    private static final long serialVersionUID = 1L;

    public LicenseRefreshEvent(boolean isPeriodic, long delay, int flags) {
        super();
        // Event data is always set enabled, with the given delay and 0 as the last argument.
        setEventData(true, delay, 0);
        mRunIfMissed = true;
    }

    @Override
    public void onStartEvent() {
        LicenseHost host = ((KMSApplication) KMSApplication.sAppContext).getFeatureFlags();
        host.runChecker(new RefreshLicenseTask(null, host), null);
    }
}
