package com.google.android.apps.analytics.easytracking;

/**
 * Actions of the Purchase category.
 */
public enum GA$Purchase {
    Purchase
}
