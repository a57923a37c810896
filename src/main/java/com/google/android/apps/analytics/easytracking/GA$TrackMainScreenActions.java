package com.google.android.apps.analytics.easytracking;

/**
 * Actions of the MainScreen category: the component a user opened.
 */
public enum GA$TrackMainScreenActions {
    ShowAdditionalInfo, ShowAntiVirus, ShowPrivacyProtection, ShowAntiPhishing, ShowAntiSpam, ShowAntiThief
}
