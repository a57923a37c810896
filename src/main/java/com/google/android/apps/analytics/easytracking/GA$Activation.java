package com.google.android.apps.analytics.easytracking;

/**
 * Actions of the Activation category.
 */
public enum GA$Activation {
    ActivationFinished
}
