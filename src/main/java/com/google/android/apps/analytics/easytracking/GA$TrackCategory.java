package com.google.android.apps.analytics.easytracking;

/**
 * Event categories of the analytics reports.
 */
public enum GA$TrackCategory {
    Functions, MainScreen, AppStats, Activation, Times, Purchase
}
