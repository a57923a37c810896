package com.google.android.apps.analytics.easytracking;

/**
 * Actions of the Functions category: settings shown or changed.
 */
public enum GA$TrackFunctionActions {
    ShowAntiVirusSettings, ShowAntiVirusHelp, ShowAntiThiefHelp, ShowAntiPhishingHelp, ShowReports,
    AntiPhishingToggleMode,
    AntivirusChangeProtectionLevel, AntivirusToggleCloudScanMode, AntivirusToggleRiskWareMode,
    AntivirusChangeSchedulerMode, AntivirusChangeFileTypeScanMode, AntivirusUpdate,
    AntiThiefToggleDevicLockMode, AntiThiefToggleDataWipeMode, AntiThiefToggleFactoryResetMode,
    AntiThiefToggleSimWatchMode, AntiThiefToggleFindLocationMode, AntiThiefToggleMugshotMode,
    AntiSpamChangeFilterMode, AntiSpamAddBlockedPhone, AntiSpamAddWhitePhone,
    PrivacyProtectionHide, PrivacyProtectionUnhide,
    ToggleStatusBarNotificationValue, ToggleNotificationHintValue
}
