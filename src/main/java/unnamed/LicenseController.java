/*
 * Holds the current license adapter and keeps app settings, components and registered listeners in
 * step with it. init builds the first adapter and syncs settings. License checks then run as tasks
 * on the TaskManager and report back through onLicenseResult, onError or setCode. Those post a
 * Message to the Handler registered by runChecker and wake a thread blocked in setChecker.
 * Separate locks guard the adapter swap (stateLock), the weakly held listener map (listenersLock),
 * the Handler (handlerLock) and the blocking handshake (waitLock). syncSettings moves
 * feature-dependent values between live settings sections and a backup section as the license
 * grants or withdraws each feature.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dorrarex.kts.R;
import com.evvania.antispam.ContactsBlocker;
import com.evvania.gui.KMSEnterCodeActivity;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.licensing.LicenseAdapter;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class LicenseController implements LicenseHost {
    private LicenseAdapter license;
    private TaskManager dispatcher;
    private Context context;
    /**
     * Monitor that setChecker waits on and wakeWaiters notifies.
     */
    private Object waitLock = new Object();
    /**
     * Last result of checkLicense on the current adapter, returned by isOnline.
     */
    private boolean licensed;
    /**
     * Listener id to WeakReference, so registration does not keep a listener alive; dead entries
     * are pruned lazily.
     */
    private Map listeners = new HashMap();
    private Object listenersLock = new Object();
    private Object handlerLock = new Object();
    private Object stateLock = new Object();
    /**
     * Set only while it is null and cleared after each reported result, so messages posted while
     * it is null are dropped.
     */
    private Handler handler;
    private IntCallback listener;

    /**
     * Must run before any other method, since the adapter, dispatcher and callback are null until
     * here.
     */
    public final void init(IntCallback intCallback, Context context, TaskManager taskManager, boolean start) {
        this.listener = intCallback;
        this.context = context;
        this.dispatcher = taskManager;
        LicenseAdapterFactory factory = new LicenseAdapterFactory();
        factory.updateAdapter(this, start);
        this.license = factory.getAdapter();
        if (this.license.checkLicense()) {
            this.licensed = true;
            // The license type is reported only for an unexpired license, but the flags are
            // reported whenever the check passes.
            if (!this.license.isExpired()) {
                this.listener.onDecrement(this.license.getType());
            }
            this.listener.onDecrement(this.license.getFlags());
        }
        syncSettings();
        // syncSettings runs between the check and this call, so settings reflect the new adapter
        // before 13 is reported.
        if (this.licensed && !this.license.getState().isSubscription()) {
            this.listener.onDecrement(13);
        }
    }

    @Override
    public final void revokeLicense() {
        // The writes to section 6 are made under the GeneralSettings class lock, the same lock
        // reset uses for that section.
        GeneralSettings generalSettings = (GeneralSettings) SettingsRegistry.getInstance().getSection(6);
        synchronized (GeneralSettings.class) {
            generalSettings.setSubscrOn(false);
            generalSettings.setTermsAccepted(false);
            generalSettings.setSubscrVerbose(true);
            generalSettings.setSubscriptionKey(false);
            generalSettings.save();
        }
        // Resets to a fresh service adapter and records 1 as the last installed license.
        // applyState's store refresh only acts on 2, so the fresh adapter is kept.
        clearLicense();
        applyState(this.license.getState());
    }

    private void clearLicense() {
        synchronized (this.stateLock) {
            ((LicenseHistorySettings) SettingsRegistry.getInstance().getSection(16)).setLastInstalledLicense(1);
            this.license = new LicenseServiceAdapter();
        }
    }

    @Override
    public final void runChecker(LicenseClientBase licenseClientBase, Handler handler) {
        // The host is set before dispatch so the task can report back to this controller.
        EmptyTask emptyTask = new EmptyTask(licenseClientBase);
        licenseClientBase.setHost(this);
        synchronized (this.handlerLock) {
            // The first non-null handler wins; a null argument, as from setChecker, never
            // overwrites one already set.
            if (this.handler == null && handler != null) {
                this.handler = handler;
            }
        }
        this.dispatcher.start(3, emptyTask, 1, null);
    }

    /**
     * Every code except 6 counts as recoverable.
     */
    private static boolean isRecoverable(int i) {
        return i != 6;
    }

    @Override
    public final void onError(int i, int i2, String str) {
        // For code 6 no message is posted and the handler is kept for a later report; other codes
        // post and then clear it.
        if (isRecoverable(i2)) {
            sendMessage(i, i2, str);
            synchronized (this.handlerLock) {
                this.handler = null;
            }
        }
        new LicenseResult(false, i2, str, null);
        // Runs for every error code, so a setChecker caller always resumes.
        wakeWaiters();
    }

    @Override
    public final void onLicenseResult(int i, LicenseResult licenseResult) {
        synchronized (this.stateLock) {
            if (licenseResult.isValid()) {
                // The outgoing adapter's type and flags go to onIncrement before the swap, and the
                // incoming ones go to onDecrement after it.
                if (this.license != null) {
                    this.listener.onIncrement(this.license.getType());
                    this.listener.onIncrement(this.license.getFlags());
                }
                this.license = licenseResult.getAdapter();
                this.licensed = this.license.checkLicense();
                applyState(this.license.getState());
                this.listener.onDecrement(this.license.getType());
                this.listener.onDecrement(this.license.getFlags());
            }
        }
        // Posted whether or not the result was valid, using the result's own code and message.
        sendMessage(i, licenseResult.getCode(), licenseResult.getMessage());
        synchronized (this.handlerLock) {
            this.handler = null;
        }
        wakeWaiters();
    }

    @Override
    public final LicenseStatus getLicense() {
        return this.license;
    }

    @Override
    public final Context getContext() {
        return this.context;
    }

    @Override
    public final void setLicenseStatus(int i) {
        sendMessage(i, 0, null);
    }

    /**
     * Each message carries the event code as what and the error code under "error_key".
     * "error_message" is added only when the text is non-empty. Holding handlerLock keeps the
     * handler from being cleared between the null check and the send.
     */
    private void sendMessage(int i, int i2, String str) {
        synchronized (this.handlerLock) {
            if (this.handler != null) {
                Message message = new Message();
                message.what = i;
                Bundle bundle = new Bundle();
                bundle.putInt("error_key", i2);
                if (!StringUtils.isEmpty(str)) {
                    bundle.putString("error_message", str);
                }
                message.setData(bundle);
                this.handler.sendMessage(message);
            }
        }
    }

    @Override
    public final void setState(int i) {
        sendMessage(i, 0, null);
    }

    @Override
    public final boolean isOnline() {
        return this.licensed;
    }

    @Override
    public final void setCode(int i) {
        // Like setState and setLicenseStatus it posts with error 0, but it also releases a waiting
        // setChecker caller.
        sendMessage(i, 0, null);
        wakeWaiters();
    }

    @Override
    public final void refresh() {
        if (this.license != null) {
            this.license.update();
        }
    }

    @Override
    public final boolean addListener(LicenseStateListener licenseStateListener, int i) {
        boolean add;
        synchronized (this.listenersLock) {
            // Prunes collected listeners first without notifying the live ones.
            notifyListeners(null, false);
            // An id already present is left mapped to its old listener and the call returns false.
            if (this.listeners.containsKey(i)) {
                add = false;
            } else {
                WeakReference weakReference = new WeakReference(licenseStateListener);
                this.listeners.put(i, weakReference);
                // A new listener gets the current state at once, still under listenersLock.
                licenseStateListener.onStateChanged(this.license.getState());
                add = true;
            }
        }
        return add;
    }

    @Override
    public final void setStatus(int i) {
        synchronized (this.listenersLock) {
            // Removing an unknown id has no effect.
            this.listeners.remove(Integer.valueOf(i));
        }
    }

    @Override
    public final void applyState(LicenseState licenseState) {
        // The adapter may be replaced from stored data first, so syncSettings and the
        // notifications use the refreshed adapter.
        refreshFromStore();
        syncSettings();
        synchronized (this.listenersLock) {
            // With no listeners it returns before the type and flags are reported to the callback.
            if (this.listeners.isEmpty()) {
                return;
            }
            notifyListeners(licenseState, true);
        }
        this.listener.onDecrement(this.license.getType());
        this.listener.onDecrement(this.license.getFlags());
    }

    private void refreshFromStore() {
        synchronized (this.stateLock) {
            // Only when the recorded last installed license is 2 and ticket storage returns data
            // is the adapter replaced; otherwise it is unchanged.
            if (((LicenseHistorySettings) SettingsRegistry.getInstance().getSection(16)).getLastInstalledLicense() == 2) {
                LicenseData license = new TicketStorage().getLicense();
                if (license != null) {
                    this.license = new TicketLicenseAdapter(license);
                }
            }
        }
    }

    // Drops listeners that were garbage collected; notifies the live ones when requested.
    private void notifyListeners(LicenseState licenseState, boolean z) {
        // Removal through the iterator avoids a ConcurrentModificationException; callers hold
        // listenersLock.
        Iterator it = this.listeners.entrySet().iterator();
        while (it.hasNext()) {
            LicenseStateListener licenseStateListener = (LicenseStateListener) ((WeakReference) ((Map.Entry) it.next()).getValue()).get();
            if (licenseStateListener != null) {
                if (z) {
                    licenseStateListener.onStateChanged(licenseState);
                }
            } else {
                it.remove();
            }
        }
    }

    // Enables or disables components and settings according to the features of the current license.
    private void syncSettings() {
        BackupSettings backupSettings = (BackupSettings) SettingsRegistry.getInstance().getSection(7);
        AntiSpamComponent antiSpamComponent = (AntiSpamComponent) SettingsRegistry.getInstance().getSection(1);
        AntiTheftSettings antiTheftSettings = (AntiTheftSettings) SettingsRegistry.getInstance().getSection(2);
        boolean hasFeature = this.license.hasFeature(14);
        int intValue = ((Integer) backupSettings.getValue(0)).intValue();
        int mode = DeviceInfo.getMode();
        // Feature 14 swaps the device mode with backup slot 0. For example, granted with mode 0
        // and backup 2: mode becomes 2, the monitor starts, and the backup resets to 0. Withdrawn
        // in mode 2: mode becomes 0, the monitor stops, and 2 is parked in the backup.
        if (hasFeature && mode == 0) {
            DeviceInfo.setMode(intValue);
            if (intValue == 2) {
                AntivirusController.startMonitor();
            }
            backupSettings.setValue(0, Integer.valueOf(0));
        }
        if (!hasFeature && mode != 0) {
            DeviceInfo.setMode(0);
            if (mode == 2) {
                AntivirusController.stopMonitor();
            }
            backupSettings.setValue(0, Integer.valueOf(mode));
        }
        hasFeature = this.license.hasFeature(13);
        int intValue2 = ((Integer) antiSpamComponent.getValue(2)).intValue();
        // Feature 13 parks anti-spam value 2 in backup slot 2, with backup slot 1 as the "parked"
        // flag. On restore, slot 3 gets the current time only when the restored value is non-zero.
        if (hasFeature) {
            if (((Boolean) backupSettings.getValue((int) 1)).booleanValue()) {
                backupSettings.setValue(1, Boolean.valueOf(false));
                intValue = ((Integer) backupSettings.getValue(2)).intValue();
                antiSpamComponent.setValue(2, Integer.valueOf(intValue));
                if (intValue != 0) {
                    antiSpamComponent.setValue(3, Long.valueOf(new Date().getTime()));
                }
            }
        } else if (intValue2 != 0) {
            // The low bit is tested on the backup value from before this call, since it is
            // overwritten just below.
            if ((((Integer) backupSettings.getValue(2)).intValue() & 1) != 0) {
                ContactsBlocker.disable();
            }
            backupSettings.setValue(1, Boolean.valueOf(true));
            backupSettings.setValue(2, Integer.valueOf(intValue2));
            antiSpamComponent.setValue(2, Integer.valueOf(0));
        }
        boolean hasFeature2 = this.license.hasFeature(32);
        AppProtectionComponent appProtectionComponent = (AppProtectionComponent) SettingsRegistry.getInstance().getSection(9);
        // -1 leaves the backed-up protection flag untouched
        int protectionState = -1;
        hasFeature = ((Boolean) appProtectionComponent.getValue(0)).booleanValue();
        boolean booleanValue = ((Boolean) backupSettings.getValue(8)).booleanValue();
        // For feature 32, with the backup flag true and the live flag false, the state is 0: live
        // becomes true and the backup becomes false. With the live flag already true, the backup
        // stays true. When the feature is withdrawn while live is true, live is turned off and the
        // backup is set to true.
        if (hasFeature2) {
            if (booleanValue) {
                if (hasFeature) {
                    protectionState = 1;
                } else {
                    protectionState = 0;
                }
                appProtectionComponent.setValue(0, Boolean.valueOf(booleanValue));
                appProtectionComponent.save();
                ((KMSApplication) KMSApplication.sAppContext).startDaemonTask();
            }
        } else if (hasFeature) {
            appProtectionComponent.setValue(0, Boolean.valueOf(false));
            appProtectionComponent.save();
            ((KMSApplication) KMSApplication.sAppContext).stopDaemonTaskNow();
            protectionState = 1;
        }
        if (protectionState != -1) {
            backupSettings.setValue(8, Boolean.valueOf(protectionState != 0));
        }
        try {
            // Each call pairs a live anti-theft index with a backup index; features 4, 5 and 6
            // each gate more than one flag.
            syncFlag(this.license.hasFeature(5), antiTheftSettings, backupSettings, 0, 3);
            syncFlag(this.license.hasFeature(6), antiTheftSettings, backupSettings, 3, 4);
            syncFlag(this.license.hasFeature(6), antiTheftSettings, backupSettings, 15, 6);
            syncFlag(this.license.hasFeature(19), antiTheftSettings, backupSettings, 4, 7);
            syncFlag(this.license.hasFeature(4), antiTheftSettings, backupSettings, 8, 5);
            syncFlag(this.license.hasFeature(5), antiTheftSettings, backupSettings, 17, 10);
            syncFlag(this.license.hasFeature(6), antiTheftSettings, backupSettings, 18, 11);
            syncFlag(this.license.hasFeature(6), antiTheftSettings, backupSettings, 19, 13);
            syncFlag(this.license.hasFeature(31), antiTheftSettings, backupSettings, 21, 9);
            syncFlag(this.license.hasFeature(4), antiTheftSettings, backupSettings, 20, 12);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // All three sections are saved even when nothing changed.
        backupSettings.save();
        antiSpamComponent.save();
        antiTheftSettings.save();
        // The refresh thread starts only when the anti-theft facade exists and is enabled, the
        // license kind is 1 or 6, and history records the last type as trial.
        if ((KMSApplication.getAntiThiefFacade() == null || !KMSApplication.getAntiThiefFacade().isEnabled()) || !isTrialOrActive()) {
            return;
        }
        if (isStoreReady()) {
            new StatusRefreshThread(this).start();
        }
    }

    private static boolean isStoreReady() {
        return ((LicenseHistorySettings) SettingsRegistry.getInstance().getSection(16)).isLastTypeWasTrial();
    }

    private boolean isTrialOrActive() {
        // True only for kinds 1 and 6.
        int kind = this.license.getKind();
        return kind == 1 || kind == 6;
    }

    // Moves a flag between its live section and the backup section when the feature is granted or revoked.
    private static void syncFlag(boolean z, SettingsSection settingsSection, SettingsSection settingsSection2, int i, int i2) {
        // Granted, with the live flag false and the backup true: the backup is cleared and live
        // set true; with the backup false, nothing changes. Withdrawn, with live true: the backup
        // is set true and live cleared; with live already false, the backup is left as it was.
        if (z) {
            if (((Boolean) settingsSection.getValue(i)).booleanValue() != z && ((Boolean) settingsSection2.getValue(i2)).booleanValue()) {
                settingsSection2.setValue(i2, Boolean.valueOf(false));
                settingsSection.setValue(i, Boolean.valueOf(true));
            }
        } else if (((Boolean) settingsSection.getValue(i)).booleanValue() != z) {
            settingsSection2.setValue(i2, Boolean.valueOf(true));
            settingsSection.setValue(i, Boolean.valueOf(false));
        }
    }

    @Override
    public final void saveKey(String str) {
        // Activation runs only when the subscription flag in section 6 is on.
        if (((GeneralSettings) SettingsRegistry.getInstance().getSection(6)).isSubscrOn()) {
            new ActivationFlow(this.context, this).activate(str, this.license);
        }
    }

    @Override
    public final void reset() {
        // Only non-subscription licenses get an expiry notification, and only when
        // buildExpirationText yields text, that is with 7 or fewer days left.
        if (!this.license.getState().isSubscription()) {
            GeneralSettings generalSettings = (GeneralSettings) SettingsRegistry.getInstance().getSection(6);
            String buildExpirationText = buildExpirationText(this.context);
            if (!StringUtils.isEmpty(buildExpirationText)) {
                // The shown flag is cleared after posting, so later calls post again only if the
                // license is expired.
                if (generalSettings.isExpiredNotificationShown() || this.license.isExpired()) {
                    NotificationManager notificationManager = (NotificationManager) this.context.getSystemService("notification");
                    long currentTimeMillis = System.currentTimeMillis();
                    Intent intent = new Intent(this.context, KMSEnterCodeActivity.class);
                    intent.putExtra("com.evvania.gui.codeexpiration", true);
                    intent.putExtra("com.evvania.gui.entercodemode", 3);
                    intent.putExtra("com.dorrarex.kts.gui.wizardstepid", 1);
                    // A per-call category makes each Intent distinct under Intent.filterEquals, so
                    // it is not matched to an earlier pending intent.
                    intent.addCategory("cat" + String.valueOf(currentTimeMillis));
                    PendingIntent activity = PendingIntent.getActivity(this.context, 0, intent, 134217728);
                    Notification notification = new Notification(R.drawable.ico_warning_25, buildExpirationText, currentTimeMillis);
                    notification.setLatestEventInfo(this.context, DeviceFeatures.isRestricted() ? this.context.getString(R.string.app_name) : this.context.getString(R.string.kts_app_name), buildExpirationText, activity);
                    notification.flags |= 16;
                    // Id 7 is reused, so a later notice replaces the previous one.
                    notificationManager.notify(7, notification);
                    synchronized (GeneralSettings.class) {
                        generalSettings.setExpiredNotificationShown(false);
                        generalSettings.save();
                    }
                    this.listener.onDecrement(13);
                }
            }
        }
    }

    private String buildExpirationText(Context context) {
        int daysLeft = this.license.getDaysLeft();
        String str = "";
        // For example, 0 days gives the expired text, 1 the singular text, 5 the formatted text,
        // and 8 an empty string. The number in the formatted text comes from daysLeft(), not from
        // getDaysLeft.
        if (daysLeft <= 0) {
            return context.getString(R.string.str_main_screen_license_expired_text);
        }
        if (daysLeft <= 1) {
            str = context.getString(R.string.str_license_day_left_info);
        } else {
            if (daysLeft <= 7) {
                String string = context.getString(R.string.str_license_days_left_info);
                if (string != null) {
                    str = String.format(string, new Object[]{Integer.valueOf(daysLeft())});
                } else {
                    str = String.format("There are less than %d days before license expire date", new Object[]{Integer.valueOf(daysLeft())});
                }
            }
        }
        return str;
    }

    // Whole days until the license end time, rounded up and bounded by the license's own day count.
    private int daysLeft() {
        int licenseDays = this.license.getDaysLeft();
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        GregorianCalendar gregorianCalendar2 = new GregorianCalendar();
        GregorianCalendar gregorianCalendar3 = new GregorianCalendar();
        gregorianCalendar2.setTimeInMillis(this.license.getRemainingTime());
        gregorianCalendar3.setTimeInMillis(this.license.getExpiryTime());
        int days;
        // The end time is read as an absolute time in milliseconds; a time already past gives 0
        // days.
        if (gregorianCalendar2.getTimeInMillis() < gregorianCalendar.getTimeInMillis()) {
            days = 0;
        } else {
            long timeInMillis = gregorianCalendar2.getTimeInMillis() - gregorianCalendar.getTimeInMillis();
            // A partial day rounds up: 36 hours left is 1 day plus a remainder, so 2 days.
            int i = (int) (timeInMillis % 86400000);
            days = (int) (timeInMillis / 86400000);
            if (i != 0) {
                days++;
            }
            // If the expiry time has passed, days is lowered to licenseDays when greater: 2 with a
            // license count of 1 gives 1. Otherwise it is raised to licenseDays when smaller: 2
            // with 5 gives 5.
            if (gregorianCalendar3.getTimeInMillis() <= gregorianCalendar.getTimeInMillis() ? days >= licenseDays : gregorianCalendar3.getTimeInMillis() <= gregorianCalendar.getTimeInMillis() || days <= licenseDays) {
                days = licenseDays;
            }
        }
        return days;
    }

    @Override
    public final Object getHandle() {
        // Exposes the lock that guards adapter swaps, so callers can synchronize with them.
        return this.stateLock;
    }

    // Runs the checker and blocks until it reports back.
    @Override
    public final void setChecker(LicenseClientBase licenseClientBase) {
        // A null handler leaves any registered handler in place. The thread resumes on the next
        // onError, onLicenseResult or setCode. An interrupt also ends the wait, and only the stack
        // trace is printed.
        runChecker(licenseClientBase, null);
        try {
            synchronized (this.waitLock) {
                this.waitLock.wait();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void wakeWaiters() {
        synchronized (this.waitLock) {
            // notify releases a single waiting thread.
            this.waitLock.notify();
        }
    }

    public final void requestWithContext(Context context, Handler handler, boolean z) {
        // The loader gets the current adapter and the given flag; the handler is registered only
        // if none is set.
        runChecker(new SmsPaymentInfoLoader(context, this, z, this.license), handler);
    }

    @Override
    public final void notifyChanged() {
        synchronized (this.stateLock) {
            LicenseHistorySettings licenseHistorySettings = (LicenseHistorySettings) SettingsRegistry.getInstance().getSection(16);
            // The trial flag records the kind from before any replacement below.
            licenseHistorySettings.setLastTypeWasTrial(this.license.getKind() == 3);
            // The trial adapter is installed only when the last installed license is not already
            // 3; repeat calls keep the existing adapter.
            if (licenseHistorySettings.getLastInstalledLicense() != 3) {
                this.license = new TrialLicenseAdapter();
                licenseHistorySettings.setLastInstalledLicense(3);
            }
            // Runs under stateLock; refreshFromStore takes the same lock again, which Java
            // monitors allow.
            applyState(this.license.getState());
        }
    }
}
