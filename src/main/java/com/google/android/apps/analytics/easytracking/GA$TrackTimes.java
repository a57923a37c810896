package com.google.android.apps.analytics.easytracking;

/**
 * Actions of the Times category; the event value is the time.
 */
public enum GA$TrackTimes {
    FirstWizardCompletionTimeInSeconds
}
