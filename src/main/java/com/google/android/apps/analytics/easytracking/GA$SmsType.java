package com.google.android.apps.analytics.easytracking;

/**
 * Labels naming the remote command of an SMS sent or received.
 */
public enum GA$SmsType {
    DataWipe, FullReset, DeviceLock, Locate, PrivacyProtection
}
