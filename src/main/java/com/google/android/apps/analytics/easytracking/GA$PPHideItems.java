package com.google.android.apps.analytics.easytracking;

/**
 * Labels naming what privacy protection hides.
 */
public enum GA$PPHideItems {
    Contacts, CallsHistory, SmsHistory, IncomingSms, IncomingCalls
}
