package com.google.android.apps.analytics.easytracking;

/**
 * Event labels of the Purchase category.
 */
public enum GA$Label {
    Subscribe
}
