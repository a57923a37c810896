/*
 * Turns user actions into effects: it opens screens and dialogs, toggles settings, starts updates
 * and records analytics. handleAction reads each action's type and passes it to one of six
 * protected handlers, which subclasses may override. Two of those handlers do nothing here.
 * Feature actions first go through checkLicenseFeature and run only when it returns false. It
 * opens the license-expired screen itself, so callers just stop. Dialog codes go through
 * showSettingsDialog, which uses either the settings activity's item selection or
 * Activity.showDialog. The static track* helpers each make one AnalyticsTracker.trackEvent call;
 * dispatchTracking is a separate call.
 */
package com.evvania.kmsshared;

import android.app.Activity;
import android.content.Intent;

import com.google.android.apps.analytics.easytracking.GA;
import com.google.android.apps.analytics.easytracking.GA$ASFilterMode;
import com.google.android.apps.analytics.easytracking.GA$ASWindowType;
import com.google.android.apps.analytics.easytracking.GA$AVFileTypeScanMode;
import com.google.android.apps.analytics.easytracking.GA$AVProtectionLevel;
import com.google.android.apps.analytics.easytracking.GA$AVSchedulerMode;
import com.google.android.apps.analytics.easytracking.GA$Activation;
import com.google.android.apps.analytics.easytracking.GA$AppStats;
import com.google.android.apps.analytics.easytracking.GA$Label;
import com.google.android.apps.analytics.easytracking.GA$PPHideItems;
import com.google.android.apps.analytics.easytracking.GA$Purchase;
import com.google.android.apps.analytics.easytracking.GA$SmsType;
import com.google.android.apps.analytics.easytracking.GA$TrackCategory;
import com.google.android.apps.analytics.easytracking.GA$TrackFunctionActions;
import com.google.android.apps.analytics.easytracking.GA$TrackMainScreenActions;
import com.google.android.apps.analytics.easytracking.GA$TrackTimes;
import com.dorrarex.kts.gui.settings.BaseSettingsActivity;
import com.evvania.gui.LicenseExpiredInfoActivity;
import com.evvania.updater.gui.UpdateActivity;

import unnamed.AnalyticsTracker;
import unnamed.AntiTheftSettings;
import unnamed.AppProtectionComponent;
import unnamed.ActivationFragment;
import unnamed.BrowserState;
import unnamed.DeviceAdminHelper;
import unnamed.DeviceInfo;
import unnamed.ProtectionModeSettings;
import unnamed.SettingsRegistry;
import unnamed.StringUtils;

public abstract class DefaultActionHandler {
    /**
     * The one Activity this handler works against for its whole life. Every started activity and
     * dialog shown here comes from it.
     */
    private final Activity activity;

    /**
     * Protected so that subclasses overriding the handlers can reach the same Activity.
     */
    protected final Activity getActivity() {
        return activity;
    }

    public DefaultActionHandler(Activity activity) {
        this.activity = activity;
    }

    // Returns true (and shows the license-expired screen) when the feature is not available
    public final boolean checkLicenseFeature(int licenseFeature) {
        // The cast requires the Activity's Application to be a KMSApplication; any other
        // Application class throws ClassCastException here. Callers write if
        // (!checkLicenseFeature(n)) so they go on only when feature n is licensed.
        boolean result = !((KMSApplication) activity.getApplication()).getFeatureFlags().getLicense()
                .hasFeature(licenseFeature);
        if (result) {
            Intent intent = new Intent(activity, LicenseExpiredInfoActivity.class);
            activity.startActivity(intent);
        }
        return result;
    }

    /**
     * A null action throws NullPointerException at getType. Each of the six types that the Action
     * constants use has a branch here.
     */
    public final void handleAction(DefaultActionHandler$Action action) {
        switch (action.getType()) {
            case TYPE_COMMON:
                handleCommonAction(action);
                break;
            case TYPE_AP:
                handleAntiPhishingAction(action);
                break;
            case TYPE_AS:
                handleAntiSpamAction(action);
                break;
            case TYPE_AV:
                handleAntiVirusAction(action);
                break;
            case TYPE_AT:
                handleAntiThiefAction(action);
                break;
            case TYPE_PP:
                handlePrivacyProtectionAction(action);
                break;
        }
    }

    /**
     * Left empty so that subclasses can supply privacy-protection behaviour; at this level every
     * TYPE_PP action is ignored.
     */
    protected void handlePrivacyProtectionAction(DefaultActionHandler$Action action) {}

    protected void handleAntiThiefAction(DefaultActionHandler$Action action) {
        switch (action) {
            case ACTION_AT_MUGSHOT_TOOGLE:
                // Section 2 of the shared SettingsRegistry must be an AntiTheftSettings, or the
                // cast fails.
                AntiTheftSettings at = (AntiTheftSettings) SettingsRegistry.getInstance().getSection(2);
                // Turning the mugshot off is always allowed, but turning it on needs license
                // feature 31. For example, with it off and no feature 31 nothing happens, while
                // with it on it is switched off whatever the license says.
                if (KMSApplication.getInstance().getFeatureFlags().getLicense().hasFeature(31)
                        || at.isMugshotEnabled()) {
                    // The new value is saved before it is tracked, so the analytics event reports
                    // the state that was stored.
                    boolean activate = !at.isMugshotEnabled();
                    at.setMugshotEnabled(activate);
                    at.save();
                    trackAntiThiefMugshot(activate);
                }
                break;
            case ACTION_AT_GET_SERVER_COMMANDS:
                // The facade can be null, so it is checked before isEnabled is called; a disabled
                // facade skips the sync.
                if (KMSApplication.getAntiThiefFacade() != null && KMSApplication.getAntiThiefFacade().isEnabled()) {
                    KMSApplication.getAntiThiefFacade().syncNow();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The same integer code is used both as a settings item and as a managed-dialog id, so each
     * code must mean the same thing to both kinds of activity.
     */
    private void showSettingsDialog(int code) {
        if (activity instanceof BaseSettingsActivity) {
            ((BaseSettingsActivity) activity).selectItem(code);
        } else {
            // Activity.showDialog hands the code to the Activity's onCreateDialog/onPrepareDialog,
            // which must know how to build it.
            activity.showDialog(code);
        }
    }

    protected void handleAntiVirusAction(DefaultActionHandler$Action action) {
        switch (action) {
            case ACTION_AV_CHANGE_PROTECTION_LEVEL:
                // removeDialog drops any cached managed dialog for 3001, so the following show
                // builds it afresh and does not reuse an old instance. Any exception it throws is
                // swallowed, so the dialog is still shown.
                try {
                    activity.removeDialog(3001);
                } catch (Exception ignored) {
                }
                showSettingsDialog(3001);
                break;
            case ACTION_AV_SELECT_SCAN_TARGET:
                // If feature 15 is missing, the license screen opens and dialog 3000 is not shown.
                if (!checkLicenseFeature(15)) {
                    showSettingsDialog(3000);
                }
                break;
            // At this level the settings action only records an analytics event; it opens no
            // screen.
            case ACTION_AV_SHOW_SETTINGS:
                getTracker().trackEvent(GA$TrackCategory.Functions.toString(),
                        GA$TrackFunctionActions.ShowAntiVirusSettings.toString(), null, 1);
                break;
            case ACTION_AV_UPDATE_BASES: {
                // Needs license feature 2. The update is started only after that check, so an
                // unlicensed user triggers no update.
                if (!checkLicenseFeature(2)) {
                    // Only three results of startUpdate are handled. A result of 0 or 1 opens
                    // UpdateActivity, -2 shows dialog 3005, and any other value shows nothing.
                    switch (((KMSApplication) KMSApplication.sAppContext).startUpdate(true, null, false)) {
                        case 1:
                        case 0:
                            Intent i = new Intent(this.activity, UpdateActivity.class);
                            this.activity.startActivity(i);
                            break;
                        case -2:
                            showSettingsDialog(3005);
                            break;
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Left empty so that subclasses can supply anti-spam behaviour; at this level TYPE_AS actions
     * are ignored.
     */
    protected void handleAntiSpamAction(DefaultActionHandler$Action action) {}

    protected void handleAntiPhishingAction(DefaultActionHandler$Action action) {
        switch (action) {
            case ACTION_AP_TOOGLE:
                // Each of the anti-phishing actions below is gated on license feature 32.
                if (!checkLicenseFeature(32)) {
                    KMSApplication app = (KMSApplication) activity.getApplication();
                    AppProtectionComponent component = (AppProtectionComponent) SettingsRegistry.getInstance().getSection(9);
                    // The toggle flips the current state. For example, with the component
                    // disabled, status becomes true: the daemon task starts, value 0 is set to
                    // true, the change is saved, and "on" is tracked.
                    boolean status = !component.isEnabled();
                    // The daemon is started or stopped before the new value is written and saved.
                    if (status) {
                        app.startDaemonTask();
                    } else {
                        app.stopDaemonTaskNow();
                    }
                    // Section 9 of the registry must be an AppProtectionComponent. Its value at
                    // index 0 is the one that isEnabled reads back on the next toggle.
                    component.setValue(0, status);
                    component.save();
                    trackAntiPhishingToggle(status);
                }
                break;
            case ACTION_AP_OPEN_BROWSER:
                if (!checkLicenseFeature(32)) {
                    DeviceInfo.openBrowser(activity, null);
                }
                break;
            case ACTION_AP_CHANGE_DEFAULT_BROWSER:
                if (!checkLicenseFeature(32)) {
                    // BrowserState is loaded fresh on each call, so the choice follows the current
                    // package state. A status of 2 shows dialog 3002, 1 shows dialog 3003, and any
                    // other status shows nothing.
                    int status = BrowserState.load(activity.getPackageManager(), activity.getBaseContext()).status;
                    if (status == 2) {
                        showSettingsDialog(3002);
                    } else if (status == 1) {
                        showSettingsDialog(3003);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Most common actions only record which screen or help page was opened. Common actions with no
     * case here, such as ACTION_PP_SHOW_HELP and ACTION_AS_SHOW_HELP, reach the default branch and
     * do nothing.
     */
    protected void handleCommonAction(DefaultActionHandler$Action action) {
        switch (action) {
            case ACTION_RENEW_LICENSE:
                ActivationFragment.launch(activity);
                break;
            case ACTION_OPEN_ADDITIONAL:
                getTracker().trackEvent(GA$TrackCategory.MainScreen.toString(),
                        GA$TrackMainScreenActions.ShowAdditionalInfo.toString(), null, 1);
                break;
            case ACTION_DEVICE_ADMIN_SETUP:
                // On devices where DeviceInfo reports device admin unsupported, the action is
                // silently ignored. Otherwise the request is made with the code 1.
                if (DeviceInfo.isDeviceAdminSupported()) {
                    DeviceAdminHelper.requestDeviceAdmin(activity, 1);
                }
                break;
            case ACTION_AV_ENTER_SCREEN:
                getTracker().trackEvent(GA$TrackCategory.MainScreen.toString(),
                        GA$TrackMainScreenActions.ShowAntiVirus.toString(), null, 1);
                break;
            case ACTION_PP_ENTER_SCREEN:
                getTracker().trackEvent(GA$TrackCategory.MainScreen.toString(),
                        GA$TrackMainScreenActions.ShowPrivacyProtection.toString(), null, 1);
                break;
            case ACTION_AP_ENTER_SCREEN:
                getTracker().trackEvent(GA$TrackCategory.MainScreen.toString(),
                        GA$TrackMainScreenActions.ShowAntiPhishing.toString(), null, 1);
                break;
            case ACTION_AS_ENTER_SCREEN:
                getTracker().trackEvent(GA$TrackCategory.MainScreen.toString(),
                        GA$TrackMainScreenActions.ShowAntiSpam.toString(), null, 1);
                break;
            case ACTION_AT_ENTER_SCREEN:
                getTracker().trackEvent(GA$TrackCategory.MainScreen.toString(),
                        GA$TrackMainScreenActions.ShowAntiThief.toString(), null, 1);
                break;
            case ACTION_AP_SHOW_HELP:
                getTracker().trackEvent(GA$TrackCategory.Functions.toString(),
                        GA$TrackFunctionActions.ShowAntiPhishingHelp.toString(), null, 1);
                break;
            case ACTION_AV_SHOW_HELP:
                getTracker().trackEvent(GA$TrackCategory.Functions.toString(),
                        GA$TrackFunctionActions.ShowAntiVirusHelp.toString(), null, 1);
                break;
            case ACTION_AT_SHOW_HELP:
                getTracker().trackEvent(GA$TrackCategory.Functions.toString(),
                        GA$TrackFunctionActions.ShowAntiThiefHelp.toString(), null, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Every helper below uses the same AnalyticsTracker singleton, whichever of getTracker or
     * getInstance it calls.
     */
    private static AnalyticsTracker getTracker() {
        return AnalyticsTracker.getInstance();
    }

    /**
     * The label is the string that GA.a gives for the new state, and the event value is 1.
     */
    private static void trackAntiPhishingToggle(boolean on) {
        String toggleMode = on ? GA.a(true) : GA.a(false);
        getTracker().trackEvent(GA$TrackCategory.Functions.toString(),
                GA$TrackFunctionActions.AntiPhishingToggleMode.toString(), toggleMode, 1);
    }

    /**
     * The label comes from GA$AVProtectionLevel.getProtectionLevel, so levelId must be an id that
     * method maps.
     */
    public static void trackAntivirusProtectionLevel(int levelId) {
        getTracker().trackEvent(
                GA$TrackCategory.Functions.toString(),
                GA$TrackFunctionActions.AntivirusChangeProtectionLevel.toString(),
                GA$AVProtectionLevel.getProtectionLevel(levelId),
                1);
    }

    public static void trackAntivirusCloudScan(boolean enabled) {
        String toggleMode = GA.a(enabled);
        AnalyticsTracker.getInstance().trackEvent(
                GA$TrackCategory.Functions.toString(),
                GA$TrackFunctionActions.AntivirusToggleCloudScanMode.toString(),
                toggleMode, 1);
    }

    public static void trackAntivirusRiskWare(boolean enabled) {
        String toggleMode = GA.a(enabled);
        AnalyticsTracker.getInstance().trackEvent(
                GA$TrackCategory.Functions.toString(),
                GA$TrackFunctionActions.AntivirusToggleRiskWareMode.toString(),
                toggleMode, 1);
    }

    public static void trackAntiThiefDeviceLock(boolean enabled) {
        String toggleMode = GA.a(enabled);
        getTracker().trackEvent(GA$TrackCategory.Functions.toString(),
                GA$TrackFunctionActions.AntiThiefToggleDevicLockMode.toString(), toggleMode, 1);
    }

    public static void trackAntiThiefDataWipe(boolean enabled) {
        String toggleMode = GA.a(enabled);
        getTracker().trackEvent(GA$TrackCategory.Functions.toString(),
                GA$TrackFunctionActions.AntiThiefToggleDataWipeMode.toString(), toggleMode, 1);
    }

    public static void trackAntiThiefFactoryReset(boolean enabled) {
        String toggleMode = GA.a(enabled);
        getTracker().trackEvent(GA$TrackCategory.Functions.toString(),
                GA$TrackFunctionActions.AntiThiefToggleFactoryResetMode.toString(), toggleMode, 1);
    }

    public static void trackAntiThiefSimWatch(boolean enabled) {
        String toggleMode = GA.a(enabled);
        getTracker().trackEvent(GA$TrackCategory.Functions.toString(),
                GA$TrackFunctionActions.AntiThiefToggleSimWatchMode.toString(), toggleMode, 1);
    }

    public static void trackAntiThiefFindLocation(boolean enabled) {
        String toggleMode = GA.a(enabled);
        getTracker().trackEvent(GA$TrackCategory.Functions.toString(),
                GA$TrackFunctionActions.AntiThiefToggleFindLocationMode.toString(), toggleMode, 1);
    }

    public static void trackAntiThiefMugshot(boolean enabled) {
        String toggleMode = GA.a(enabled);
        getTracker().trackEvent(GA$TrackCategory.Functions.toString(),
                GA$TrackFunctionActions.AntiThiefToggleMugshotMode.toString(), toggleMode, 1);
    }

    /**
     * The label comes from GA$ASFilterMode.getFilterModeString for the given id.
     */
    public static void trackAntiSpamFilterMode(int filterModeId) {
        String filterModeString = GA$ASFilterMode.getFilterModeString(filterModeId);
        getTracker().trackEvent(GA$TrackCategory.Functions.toString(),
                GA$TrackFunctionActions.AntiSpamChangeFilterMode.toString(), filterModeString, 1);
    }

    /**
     * The action name depends on the list and the label on the source window. For example, (true,
     * false) sends AntiSpamAddBlockedPhone with the label PopupWindow.
     */
    public static void trackAntiSpamAddPhone(boolean blackList, boolean fromSettings) {
        String params1 = blackList ? GA$TrackFunctionActions.AntiSpamAddBlockedPhone.toString()
                : GA$TrackFunctionActions.AntiSpamAddWhitePhone.toString();
        String params2 = fromSettings ? GA$ASWindowType.SettingsWindow.toString()
                : GA$ASWindowType.PopupWindow.toString();
        AnalyticsTracker.getInstance().trackEvent(GA$TrackCategory.Functions.toString(), params1, params2, 1);
    }

    public static void trackPrivacyProtectionHide(ProtectionModeSettings settings, int labelValue) {
        StringBuilder sb = new StringBuilder("");

        if (settings.isContacts()) {
            sb.append(GA$PPHideItems.Contacts.toString());
        }
        if (settings.isCalls()) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(GA$PPHideItems.CallsHistory.toString());
        }
        if (settings.isSms()) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(GA$PPHideItems.SmsHistory.toString());
        }
        if (settings.isIncommingSms()) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(GA$PPHideItems.IncomingSms.toString());
        }
        if (settings.isIncommingCalls()) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(GA$PPHideItems.IncomingCalls.toString());
        }
        // The event carries a null label and uses labelValue, not 1, as its value.
        AnalyticsTracker.getInstance().trackEvent(GA$TrackCategory.Functions.toString(),
                GA$TrackFunctionActions.PrivacyProtectionHide.toString(), null, labelValue);
    }

    public static void trackStatusBarNotification(boolean show) {
        String onOff = GA.a(show);
        AnalyticsTracker.getInstance().trackEvent(GA$TrackCategory.Functions.toString(),
                GA$TrackFunctionActions.ToggleStatusBarNotificationValue.toString(), onOff, 1);
    }

    public static void trackNotificationHint(boolean show) {
        String onOff = GA.a(show);
        AnalyticsTracker.getInstance().trackEvent(GA$TrackCategory.Functions.toString(),
                GA$TrackFunctionActions.ToggleNotificationHintValue.toString(), onOff, 1);
    }

    /**
     * The label comes from GA$AVSchedulerMode.getMode, so mode must be a value that method maps.
     */
    public static void trackAntivirusSchedulerMode(int mode) {
        String modeString = GA$AVSchedulerMode.getMode(mode);
        AnalyticsTracker.getInstance().trackEvent(GA$TrackCategory.Functions.toString(),
                GA$TrackFunctionActions.AntivirusChangeSchedulerMode.toString(), modeString, 1);
    }

    public static void trackAntivirusFileTypeScanMode(int mode) {
        String modeString = GA$AVFileTypeScanMode.getMode(mode);

        AnalyticsTracker.getInstance().trackEvent(GA$TrackCategory.Functions.toString(),
                GA$TrackFunctionActions.AntivirusChangeFileTypeScanMode.toString(), modeString, 1);
    }

    public static void trackUpdateApplication() {
        AnalyticsTracker.getInstance().trackEvent(GA$TrackCategory.AppStats.toString(),
                GA$AppStats.UpdateApplication.toString(), null, 1);
    }

    /**
     * Sends nothing when StringUtils.isEmpty reports the message as empty. Otherwise the message
     * text itself becomes the event label.
     */
    public static void trackApplicationError(String message) {
        if (!StringUtils.isEmpty(message)) {
            AnalyticsTracker.getInstance()
                    .trackEvent(
                            GA$TrackCategory.AppStats.toString(),
                            GA$AppStats.ApplicationError.toString(),
                            message,
                            1);
        }
    }

    /**
     * Sends nothing while KMSApplication has no instance. The label is the license tag followed by
     * " License Activated", so a tag T gives "T License Activated".
     */
    public static void trackLicenseActivated() {
        if (KMSApplication.getInstance() != null) {
            String msg = KMSApplication.getInstance().getFeatureFlags().getLicense().getTag()
                    + " License Activated";
            AnalyticsTracker.getInstance().trackEvent(GA$TrackCategory.Activation.toString(),
                    GA$Activation.ActivationFinished.toString(), msg, 1);
        }
    }

    public static void trackUninstall() {
        AnalyticsTracker.getInstance().trackEvent(GA$TrackCategory.AppStats.toString(),
                GA$AppStats.Uninstall.toString(), null, 1);
    }

    /**
     * scanType must be non-null because its toString becomes the label.
     */
    public static void trackScan(GA.AVScanType scanType) {
        AnalyticsTracker.getInstance()
                .trackEvent(GA$TrackCategory.AppStats.toString(), GA$AppStats.Scan.toString(), scanType.toString(), 1);
    }

    public static void trackShowReports() {
        AnalyticsTracker.getInstance().trackEvent(GA$TrackCategory.Functions.toString(),
                GA$TrackFunctionActions.ShowReports.toString(), null, 1);
    }

    /**
     * Unlike the counters above, this puts the elapsed seconds into the event value; the label is
     * null.
     */
    public static void trackFirstWizardTime(int sec) {
        AnalyticsTracker.getInstance().trackEvent(GA$TrackCategory.Times.toString(),
                GA$TrackTimes.FirstWizardCompletionTimeInSeconds.toString(), null, sec);
    }

    public static void trackAntivirusUpdate() {
        AnalyticsTracker.getInstance().trackEvent(GA$TrackCategory.Functions.toString(),
                GA$TrackFunctionActions.AntivirusUpdate.toString(), null, 1);
    }

    public static void trackPrivacyProtectionUnhide() {
        AnalyticsTracker.getInstance().trackEvent(GA$TrackCategory.Functions.toString(),
                GA$TrackFunctionActions.PrivacyProtectionUnhide.toString(), null, 1);
    }

    public static void trackPurchaseSubscribe() {
        AnalyticsTracker.getInstance()
                .trackEvent(GA$TrackCategory.Purchase.toString(), GA$Purchase.Purchase.toString(),
                        GA$Label.Subscribe.toString(), 1);
    }

    /**
     * smsType must be non-null because its toString becomes the label; the same holds for
     * trackSmsReceived.
     */
    public static void trackSmsSent(GA$SmsType smsType) {
        AnalyticsTracker.getInstance().trackEvent(GA$TrackCategory.AppStats.toString(),
                GA$AppStats.SmsSent.toString(), smsType.toString(), 1);
    }

    public static void trackSmsReceived(GA$SmsType smsType) {
        AnalyticsTracker.getInstance().trackEvent(GA$TrackCategory.AppStats.toString(),
                GA$AppStats.SmsReceived.toString(), smsType.toString(), 1);
    }

    /**
     * The track* methods only call trackEvent; callers use this separate call to ask the tracker
     * to dispatch.
     */
    public static void dispatchTracking() {
        AnalyticsTracker.getInstance().dispatch();
    }
}
