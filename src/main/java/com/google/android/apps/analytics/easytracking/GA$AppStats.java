package com.google.android.apps.analytics.easytracking;

/**
 * Actions of the AppStats category.
 */
public enum GA$AppStats {
    UpdateApplication, ApplicationError, Uninstall, Scan, SmsSent, SmsReceived
}
