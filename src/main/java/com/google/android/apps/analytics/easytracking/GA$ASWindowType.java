package com.google.android.apps.analytics.easytracking;

/**
 * Labels telling where a number was added to an anti-spam list.
 */
public enum GA$ASWindowType {
    SettingsWindow, PopupWindow
}
