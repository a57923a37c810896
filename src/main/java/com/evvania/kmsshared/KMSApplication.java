/*
 * Acts as the Android Application object: it loads the native libraries, builds the shared
 * settings-driven services in onCreate, and later wires AntivirusController, AntiThiefFacade,
 * AntiSpamHandler and ProtectionManager together in initialize before starting and binding
 * KMSDaemon. onCreate must run first, because it sets sAppContext, sStateManager and the
 * separate-process config that nearly every other method reads. initialize runs at most once and
 * blocks until notifySignal is called. When the daemon connects, onServiceConnected registers
 * listeners on it, sends any queued sync request and calls back waiting Readyable objects. Update,
 * status-check and scan jobs share one TaskManager keyed by slot number, and open-screen counting
 * decides when the code-entry or rate screen appears.
 */
package com.evvania.kmsshared;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.dorrarex.kts.R;
import com.dorrarex.kts.antitheft.AntiThiefFacade;
import com.dorrarex.kts.antitheft.remoting.IRemoteCommandFactory$ActionName;
import com.norsavia.shared.SdkUtils;
import com.evvania.antitheft.gui.DeviceAdminLockScreenActivity;
import com.evvania.containers.ContainerExchangeService;
import com.evvania.device.WifiController;
import com.evvania.gui.KMSEnterCodeActivity;
import com.evvania.kmsdaemon.KMSDaemon;
import com.evvania.kmsdaemon.ScreenStateChangedReceiver;
import com.evvania.kmsshared.reports.Reports;
import com.evvania.mdm.touchdown.TouchDownService;
import com.evvania.rateus.gui.KMSRateUsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AnalyticsTracker;
import unnamed.DialogController;
import unnamed.RegistrationState;
import unnamed.Readyable;
import unnamed.AppSeparateProcessConfig;
import unnamed.SeparateProcessConfig;
import unnamed.SpamFilter;
import unnamed.AntiSpamHandler;
import unnamed.CallBlockerComponent;
import unnamed.CameraPolicy;
import unnamed.SimWatchController;
import unnamed.AntivirusController;
import unnamed.NotificationHelper;
import unnamed.AntiSpamEventHandler;
import unnamed.SmsCommandHandler;
import unnamed.DeviceFeatures;
import unnamed.ComponentInitializer;
import unnamed.DeviceAdminHelper;
import unnamed.PackageBroadcastReceiver;
import unnamed.AppSetupTask;
import unnamed.AppInitTask;
import unnamed.SmsScanTask;
import unnamed.WidgetUpdater;
import unnamed.AlarmEventFactory;
import unnamed.ThreadCreatedListener;
import unnamed.PluginRegistry;
import unnamed.PluginManager;
import unnamed.AppProtectionComponent;
import unnamed.ReportedSettings;
import unnamed.EventLog;
import unnamed.StringUtils;
import unnamed.DeviceInfo;
import unnamed.AlarmScheduler;
import unnamed.AntiTheftSettings;
import unnamed.AntivirusSettings;
import unnamed.AppControlSettings;
import unnamed.MarketLicenseSettings;
import unnamed.GeneralSettings;
import unnamed.ProtectionModeSettings;
import unnamed.RateSettings;
import unnamed.SettingsRegistry;
import unnamed.SettingsSection;
import unnamed.SettingsMigrator;
import unnamed.SettingsStorage;
import unnamed.UpdateSettings;
import unnamed.LicenseController;
import unnamed.LicenseCheckController;
import unnamed.LicenseHost;
import unnamed.WakeLockHolder;
import unnamed.GatedTask;
import unnamed.StatusCheckTask;
import unnamed.ObservableTask;
import unnamed.TaskManager;
import unnamed.TaskHandle;
import unnamed.UpdateTask;
import unnamed.EventDispatcher;
import unnamed.SmsCommandHandler2;
import unnamed.WakeLockObserver;
import unnamed.ProtectionManager;

public class KMSApplication extends Application implements ServiceConnection, Thread.UncaughtExceptionHandler {
    /**
     * Monitor and flag used as a one-shot signal between notifySignal and awaitSignal; because the
     * flag is checked before waiting, a signal given before anyone waits is still seen.
     */
    private static Object sWaitLock = new Object();
    private static boolean sWaitSignaled = false;
    public static Context sAppContext;
    private DialogController mDialogController = new DialogController(this);
    /**
     * Captured when the instance is constructed, which is before onCreate installs this object as
     * the default handler, so it holds the handler that was in place earlier; uncaughtException
     * hands every crash on to it.
     */
    private Thread.UncaughtExceptionHandler mDefaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    /**
     * Holder registered with ProtectionManager by setLockState and startCommandSession;
     * setLockState(true) unregisters and releases it and sets the field back to null.
     */
    private WakeLockHolder mActiveSession;
    private RegistrationState mAuthCallback;
    /**
     * SystemClock.elapsedRealtime() value taken when the last counted screen closes while relock
     * is pending; 0 means no pause is recorded, and then isWithinGracePeriod keeps the stored flag
     * unchanged.
     */
    private long mLastPauseTime;
    private boolean mWithinGracePeriod;
    private boolean mLockOnExit;
    /**
     * Set by markCodeInsufficient and cleared by enforceActivityAccess, which uses it to open the
     * code screen in mode 4 instead of mode 3.
     */
    private boolean mCodeNotSufficient;
    private LicenseController mFeatureFlags = new LicenseController();
    public ProtectionManager mProtectionManager;
    private static AntivirusController sAntivirusEngine;
    private static AntiThiefFacade sAntiThiefFacade = null;
    private EventLog mEventLog = new EventLog();
    /**
     * Readyable callbacks waiting for the daemon connection; every access synchronizes on the set
     * itself, because the service callbacks and addServiceListener can run on different threads.
     */
    private final Set mServiceListeners = new HashSet();
    private Boolean mInitialized = false;
    public static AlarmScheduler sStateManager;
    private final PackageBroadcastReceiver mPackageRestartReceiver;
    /**
     * One queue serves update jobs in slot 1, StatusCheckTask jobs in slot 5 and GatedTask scan
     * jobs in slot 6; each slot reports whether it is busy or blocked.
     */
    private TaskManager mOperationQueue;
    private static Object sConnectivityLock = new Object();
    private static ConnectivityManager sConnectivityManager;
    private boolean mIdleMode = true;
    /**
     * Count of counted open screens, clamped by updateActivityCount and decrementActivityCount so
     * that it only takes the values 0 and 1.
     */
    private Integer mActiveCount = 0;
    /**
     * A sync request that arrived while no daemon was bound; onServiceConnected sends
     * mPendingLockFlag and clears this flag.
     */
    private boolean mHasPendingLock;
    private boolean mPendingLockFlag;
    /**
     * Written by onServiceConnected and onServiceDisconnected and read from other threads, so it
     * is volatile; null whenever no daemon is bound.
     */
    private volatile KMSDaemon mDaemon;
    public static EventDispatcher sEventDispatcher;
    private AntiSpamHandler mComponentHost;
    private AntiSpamEventHandler mNetworkMonitor;
    private static boolean sSessionFlag;
    private static AppSeparateProcessConfig sSeparateProcessInfo;
    
    static {
        // Runs once, when the class is initialized, before any instance exists; if a library is
        // missing, System.loadLibrary throws UnsatisfiedLinkError and class initialization fails,
        // so the application cannot be created.
        System.loadLibrary("eka_serialization");
        System.loadLibrary("ksn_client");
        System.loadLibrary("uds");
        System.loadLibrary("url_reputation");
        System.loadLibrary("statistics");
        System.loadLibrary("native");
        System.loadLibrary("signature_checker");
        // Called after all the libraries are loaded, so any native code it reaches is already
        // available.
        SdkUtils.initCommonTasks();
    }
    
    public KMSApplication() {
        super();
        // Only constructed here; initialize registers it for package restart queries.
        this.mPackageRestartReceiver = new PackageBroadcastReceiver(this);
        this.mOperationQueue = new TaskManager();
    }
    
    // Blocks until notifySignal() is called, then consumes the signal.
    private static void awaitSignal() {
        // The loop re-checks the flag after every wake-up, so a spurious wake-up or a notify meant
        // for nobody does not end the wait, and an interrupt is printed and the wait goes on.
        while (!KMSApplication.sWaitSignaled) {
            try {
                synchronized (KMSApplication.sWaitLock) {
                    KMSApplication.sWaitLock.wait();
                }
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        // Clearing the flag consumes the signal, so each notifySignal releases only one wait.
        KMSApplication.sWaitSignaled = false;
    }
    
    public static void notifySignal() {
        // The flag is set before notify, so a waiter that has not yet reached wait() sees it in
        // the loop test and never blocks.
        KMSApplication.sWaitSignaled = true;
        synchronized (KMSApplication.sWaitLock) {
            KMSApplication.sWaitLock.notify();
        }
    }
    
    /**
     * Performs the second-stage start-up after onCreate, and a repeat call does nothing once
     * mInitialized is true; the calling thread blocks at awaitSignal, so notifySignal must come
     * from a different thread.
     */
    public final void initialize() {
        synchronized (this.mInitialized) {
            if (!this.mInitialized) {
                final IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.intent.action.QUERY_PACKAGE_RESTART");
                // With a data scheme in the filter, only intents that carry a package: URI match,
                // which is the form the package restart query broadcast uses.
                intentFilter.addDataScheme("package");
                this.registerReceiver((BroadcastReceiver)this.mPackageRestartReceiver, intentFilter);
                final AntiTheftSettings antiTheftSettings = (AntiTheftSettings)SettingsRegistry.getInstance().getSection(2);
                // The anti-theft value is reset to 0 and saved on every start before any other
                // component reads it.
                antiTheftSettings.set(11, Integer.valueOf(0));
                antiTheftSettings.save();
                ((UpdateSettings)SettingsRegistry.getInstance().getSection(3)).save();
                ((AntivirusSettings)SettingsRegistry.getInstance().getSection(0)).save();
                Environment.getExternalStorageDirectory().getAbsolutePath();
                this.registerScreenReceivers();
                final GeneralSettings generalSettings = (GeneralSettings)SettingsRegistry.getInstance().getSection(6);
                this.mFeatureFlags.reset();
                // Everything below waits here until notifySignal is called; a signal already given
                // returns at once.
                awaitSignal();
                KMSApplication.sAntivirusEngine = new AntivirusController(this);
                // If the antivirus engine fails to initialize, the error is only logged and
                // start-up continues with the engine object already assigned.
                try {
                    KMSApplication.sAntivirusEngine.init(getSeparateProcessInfo());
                }
                catch (Exception ex) {
                    Log.e("KMS", "Unable to init antivirus");
                }
                NotificationHelper.registerWith(this.mFeatureFlags);
                // The notification is shown only when general settings enable notifications;
                // NotificationHelper is registered with the licence controller first in either
                // case.
                if (generalSettings.isNotifications()) {
                    NotificationHelper.showNotification(false);
                }
                if (DeviceFeatures.hasTelephony()) {
                    // Created only on devices with telephony; every later use of
                    // mProtectionManager in this class is behind the same
                    // DeviceFeatures.hasTelephony() check.
                    this.mProtectionManager = new ProtectionManager(this.getApplicationContext());
                }
                this.mComponentHost = new AntiSpamHandler();
                this.mNetworkMonitor = new AntiSpamEventHandler(this.getApplicationContext());
                // The handler gets its listener here, before the daemon binding below, so
                // onServiceConnected can register mComponentHost and give mNetworkMonitor its
                // event log.
                this.mComponentHost.setListener(this.mNetworkMonitor);
                KMSApplication.sStateManager.onDecrement(4);
                new ComponentInitializer();
                (KMSApplication.sAntiThiefFacade = new AntiThiefFacade(this.getApplicationContext())).start();
                // Order matters: checkScheduledUpdates can call notifyThreadCreated, which uses
                // sAntivirusEngine, so the engine must be assigned above before this point.
                this.updateStates();
                updateRemoteState();
                this.checkScheduledUpdates();
                final Intent intent = new Intent((Context)this, (Class)KMSDaemon.class);
                this.startService(intent);
                // The service is started and then bound with flag 1 (Context.BIND_AUTO_CREATE);
                // the result only reaches onServiceConnected later, asynchronously. A failed bind
                // is logged and start-up still completes.
                if (!this.bindService(intent, (ServiceConnection)this, 1)) {
                    Log.e("KMS", "KMSApplicaiton: can't bind KMSDaemon");
                }
                // Set only at the end, so a call that throws part-way leaves the object still
                // marked as not started.
                this.mInitialized = true;
            }
        }
    }
    
    /**
     * Switches the given component off in the package manager; DONT_KILL_APP keeps the running
     * process alive while the change is applied.
     */
    private void disableComponent(final Class componentClass) {
        final ComponentName componentName = new ComponentName(this, componentClass);
        this.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
    
    /**
     * Catches up on a scheduled update or scan whose time passed while the app was not running.
     * For each, mode 2 means the schedule is off, mode 1 means a daily period of 1 day, and any
     * other value means a weekly period of 7 days.
     */
    private void checkScheduledUpdates() {
        final UpdateSettings updateSettings = (UpdateSettings)SettingsRegistry.getInstance().getSection(3);
        final int intValue = (int)updateSettings.get(3);
        if (intValue != 2) {
            final Long n = (Long)updateSettings.get(4);
            final long longValue = (long)updateSettings.get(1);
            final int intValue2 = (int)updateSettings.get(2);
            int n2;
            if (intValue == 1) {
                n2 = 1;
            }
            else {
                n2 = 7;
            }
            // Key 4 holds the last update time, the same key startUpdate writes after a successful
            // start, so one catch-up run keeps the next start from firing again.
            if (isScheduleDue(n, n2, longValue, intValue2, intValue == 1)) {
                this.startUpdate(false, null, true);
            }
        }
        final AntivirusSettings antivirusSettings = (AntivirusSettings)SettingsRegistry.getInstance().getSection(0);
        final int intValue3 = (int)antivirusSettings.get(4);
        if (intValue3 != 2) {
            final Long n3 = (Long)antivirusSettings.get(8);
            final long longValue2 = (long)antivirusSettings.get(5);
            final int intValue4 = (int)antivirusSettings.get(6);
            int n4;
            if (intValue3 == 1) {
                n4 = 1;
            }
            else {
                n4 = 7;
            }
            if (isScheduleDue(n3, n4, longValue2, intValue4, intValue3 == 1)) {
                // A due scan is started with no listener; notifyThreadCreated itself checks the
                // licence feature before it scans.
                this.notifyThreadCreated(null);
            }
        }
    }
    
    // True when the last run happened before the most recent scheduled time.
    private static boolean isScheduleDue(final long n, final int n2, final long n3, final int calendarField, final boolean b) {
        boolean b2 = false;
        // A last-run time of 0 means no run has been recorded, and the method returns false, so
        // nothing is treated as overdue.
        if (n != 0L) {
            final Date date = new Date();
            final Calendar instance = new GregorianCalendar();
            instance.setTime(date);
            final Calendar instance2 = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
            // The stored schedule time is read in GMT and only its hour and minute are used; the
            // date part is ignored.
            instance2.setTimeInMillis(n3);
            if (!b) {
                // In weekly mode, field 7 (Calendar.DAY_OF_WEEK) moves the calendar to the
                // scheduled weekday within the current week.
                instance.set(7, calendarField);
            }
            final int value = instance2.get(11);
            final int value2 = instance2.get(12);
            // Fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND, so the calendar becomes the
            // scheduled slot in the current day or week.
            instance.set(11, value);
            instance.set(12, value2);
            instance.set(13, 0);
            Date time = instance.getTime();
            // A slot still in the future is moved back one period with field 6 (DAY_OF_YEAR).
            // Daily at 03:00 with the time now 02:00: today 03:00 is later than now, so the latest
            // past slot is yesterday 03:00.
            if (time.after(date)) {
                instance.add(6, -n2);
                time = instance.getTime();
            }
            // Due only when the last run came before the most recent slot. With that slot at
            // yesterday 03:00, a last run yesterday at 02:50 gives true, and a last run at 03:05
            // gives false.
            if (new Date(n).before(time)) {
                b2 = true;
                Log.e("KMS-missing", "result is true");
            }
        }
        return b2;
    }
    
    public final boolean isStarted() {
        return this.mInitialized;
    }
    
    /**
     * Sets up the shared state before any component or service runs. The order matters:
     * sAppContext first because DeviceInfo and others read it, the separate-process config before
     * prepareSeparateProcess reads it, and sStateManager before it is passed to the licence
     * controller.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        this.initAppContext();
        DeviceInfo.init(KMSApplication.sAppContext);
        // isDatabaseReady must run only once per start, because it resets the stored settings
        // version on each call.
        final boolean databaseReady = isDatabaseReady();
        if (databaseReady) {
            SettingsMigrator.applyPolicy();
            DefaultActionHandler.trackUpdateApplication();
        }
        KMSApplication.sEventDispatcher = new EventDispatcher();
        // From here on, every uncaught exception in the process goes through uncaughtException.
        Thread.setDefaultUncaughtExceptionHandler(this);
        KMSApplication.sSeparateProcessInfo = new AppSeparateProcessConfig(this);
        prepareSeparateProcess();
        KMSApplication.sStateManager = new AlarmScheduler((Context)this, new AlarmEventFactory());
        this.mFeatureFlags.init(KMSApplication.sStateManager, (Application)this, this.mOperationQueue, databaseReady);
        WidgetUpdater.register(this.mFeatureFlags);
        WidgetUpdater.updateWidget(this, true);
        // The online state is read once here and decides below whether AppSetupTask runs.
        final boolean online = this.mFeatureFlags.isOnline();
        WidgetUpdater.updateWidget(this);
        final boolean blocked = ((GeneralSettings)SettingsRegistry.getInstance().getSection(6)).isBlocked();
        this.mMarketObserverTask.loadPlugin(CallBlockerComponent.class.getName());
        // The blocked flag is read before applyStartupState, so a device saved as blocked is
        // locked again on every start.
        applyStartupState(blocked);
        if (online) {
            final Thread thread = new Thread(new AppSetupTask(this));
            // Priority 1 is Thread.MIN_PRIORITY, so the setup work yields to the main thread.
            thread.setPriority(1);
            thread.start();
        }
        WifiController.init(this);
        CameraPolicy.applyCameraPolicy(this);
        // Both components are disabled on every start, whatever state they were left in.
        this.disableComponent(TouchDownService.class);
        this.disableComponent(ContainerExchangeService.class);
    }
    
    /**
     * Returns true only when the settings file already exists and its stored version is not 2.
     * Either way the version is reset and saved, under a lock on GeneralSettings.class, so the
     * result has to be taken from the first call.
     */
    private static boolean isDatabaseReady() {
        boolean b = false;
        final boolean exists = SettingsStorage.getFile().exists();
        final GeneralSettings generalSettings = (GeneralSettings)SettingsRegistry.getInstance().getSection(6);
        if (exists && generalSettings.getSettingsVersion() != 2) {
            b = true;
        }
        synchronized (GeneralSettings.class) {
            generalSettings.resetSettingsVersion();
            generalSettings.save();
        }
        return b;
    }
    
    /**
     * Looks up the app's own package info to get its data directory; if the package cannot be
     * found, it throws a RuntimeException and onCreate stops there.
     */
    private void initAppContext() {
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException ex) {
            throw new RuntimeException("Can't find application package");
        }
        KMSApplication.sAppContext = this.getApplicationContext();
        // SdkUtils gets both the private data directory and the external storage root before any
        // native code needs file paths.
        SdkUtils.initPaths(applicationInfo.dataDir, Environment.getExternalStorageDirectory().getAbsolutePath());
    }
    
    /**
     * Locks first when the blocked flag is set; the SIM watch is resumed on every start either
     * way (a running watcher is kept).
     */
    private static void applyStartupState(final boolean blocked) {
        if (blocked) {
            lockDevice();
        }
        SimWatchController.getInstance().resumeSimWatch();
    }
    
    private void registerScreenReceivers() {
        // One ScreenStateChangedReceiver instance is registered twice on the application context,
        // once for SCREEN_OFF and once for SCREEN_ON, so the one object sees both events.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addCategory("android.intent.category.DEFAULT");
        final ScreenStateChangedReceiver screenStateChangedReceiver = new ScreenStateChangedReceiver();
        this.getApplicationContext().registerReceiver(screenStateChangedReceiver, intentFilter);
        final IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("android.intent.action.SCREEN_ON");
        intentFilter2.addCategory("android.intent.category.DEFAULT");
        this.getApplicationContext().registerReceiver(screenStateChangedReceiver, intentFilter2);
    }
    
    public final void refreshState() {
        // Public entry point that reapplies both schedule states after their settings change.
        this.updateStates();
    }
    
    private void updateStates() {
        updateSecondaryState();
        updateBackgroundState();
    }
    
    /**
     * Uses the same antivirus mode value as checkScheduledUpdates: mode 2 (schedule off) calls
     * onIncrement for slot 0, and any other mode calls onDecrement.
     */
    private static void updateBackgroundState() {
        if ((Integer)((AntivirusSettings)SettingsRegistry.getInstance().getSection(0)).get(4) != 2) {
            KMSApplication.sStateManager.onDecrement(0);
        }
        else {
            KMSApplication.sStateManager.onIncrement(0);
        }
    }
    
    /**
     * Does nothing on devices without telephony. true calls onIncrement for slot 2 and drops any
     * active holder. false reads the protection timeout: -1 does nothing, 0 registers a new holder
     * and forwards at once, and any other value registers a holder and calls onDecrement for slot
     * 2.
     */
    public final void setLockState(final boolean b) {
        if (DeviceFeatures.hasTelephony()) {
            if (b) {
                KMSApplication.sStateManager.onIncrement(2);
                if (this.mActiveSession != null) {
                    ProtectionManager.unregister(this.mActiveSession);
                    this.mActiveSession.release();
                    this.mActiveSession = null;
                }
            }
            else {
                final ProtectionModeSettings protectionModeSettings = (ProtectionModeSettings)SettingsRegistry.getInstance().getSection(4);
                if (protectionModeSettings.getTimeout() != -1L) {
                    if (protectionModeSettings.getTimeout() == 0L) {
                        ProtectionManager.register(this.mActiveSession = new WakeLockHolder());
                        this.forwardToProtection(null);
                    }
                    else {
                        ProtectionManager.register(this.mActiveSession = new WakeLockHolder());
                        KMSApplication.sStateManager.onDecrement(2);
                    }
                }
            }
        }
    }
    
    /**
     * Passes the command on only when licence feature 17 is present and the device has telephony;
     * mProtectionManager is created by initialize on such devices.
     */
    public final void forwardToProtection(final String command) {
        if (this.mFeatureFlags.getLicense().hasFeature(17) && DeviceFeatures.hasTelephony()) {
            this.mProtectionManager.handleCommand(command);
        }
    }
    
    /**
     * Mirrors updateBackgroundState for the update schedule: update mode 2 calls onIncrement for
     * slot 1, and any other mode calls onDecrement.
     */
    private static void updateSecondaryState() {
        if ((int)((UpdateSettings)SettingsRegistry.getInstance().getSection(3)).get(3) != 2) {
            KMSApplication.sStateManager.onDecrement(1);
        }
        else {
            KMSApplication.sStateManager.onIncrement(1);
        }
    }
    
    public static void updateRemoteState() {
        // RateSettings key 4 is 0 → onIncrement for slot 5; any other value → onDecrement.
        if ((int)((RateSettings)SettingsRegistry.getInstance().getSection(8)).get(4) != 0) {
            KMSApplication.sStateManager.onDecrement(5);
        }
        else {
            KMSApplication.sStateManager.onIncrement(5);
        }
    }
    
    /**
     * Counts only while RateSettings key 4 equals 1. With the stored counter at 2, the next call
     * gives 3, which is more than 2, so key 1 is set and the counter stays at 2; every later call
     * takes the same branch.
     */
    public static void incrementFailCounter() {
        final RateSettings rateSettings = (RateSettings)SettingsRegistry.getInstance().getSection(8);
        if ((int)rateSettings.get(4) == 1) {
            final int n = (int)rateSettings.get(3) + 1;
            if (n > 2) {
                rateSettings.set(1, true);
            }
            else {
                rateSettings.set(3, n);
            }
            rateSettings.save();
        }
    }
    
    /**
     * Shows KMSRateUsActivity only when a counted screen is open, a network is up, and the top
     * activity of the front task belongs to this package or is KMSEnterCodeActivity. Otherwise key
     * 1 is set so the prompt is tried again later.
     */
    private void showRateUsPrompt() {
        // getRunningTasks(1) returns the frontmost task, and get(0) assumes at least one task is
        // listed.
        final ActivityManager.RunningTaskInfo runningTaskInfo = (ActivityManager.RunningTaskInfo)((ActivityManager)this.getSystemService("activity")).getRunningTasks(1).get(0);
        final String packageName = runningTaskInfo.topActivity.getPackageName();
        final String className = runningTaskInfo.topActivity.getClassName();
        final String packageName2 = this.getPackageName();
        boolean b;
        if (!packageName.equals(packageName2) && !className.equals(KMSEnterCodeActivity.class.getName())) {
            b = true;
        }
        else {
            b = false;
        }
        final RateSettings rateSettings = (RateSettings)SettingsRegistry.getInstance().getSection(8);
        if (this.getActiveCount() > 0 && isNetworkConnected() && !b) {
            final Intent intent = new Intent((Context)this, (Class)KMSRateUsActivity.class);
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, which Android needs to start an activity from
            // the application context rather than from an activity.
            intent.setFlags(268435456);
            this.startActivity(intent);
            // After the prompt is shown, key 1 is cleared so enforceActivityAccess does not show
            // it again.
            rateSettings.set(1, false);
        }
        else {
            rateSettings.set(1, true);
        }
        rateSettings.save();
    }
    
    /**
     * Fetches the manager lazily, with a check inside the lock so only one thread does the lookup;
     * it returns null while sAppContext is still unset.
     */
    private static ConnectivityManager getConnectivityManager() {
        if (KMSApplication.sConnectivityManager == null && KMSApplication.sAppContext != null) {
            synchronized (KMSApplication.sConnectivityLock) {
                if (KMSApplication.sConnectivityManager == null) {
                    KMSApplication.sConnectivityManager = (ConnectivityManager)KMSApplication.sAppContext.getSystemService("connectivity");
                }
            }
        }
        return KMSApplication.sConnectivityManager;
    }
    
    /**
     * Returns false when there is no manager or no active network, and true for a network that is
     * connecting as well as one that is connected.
     */
    public static boolean isNetworkConnected() {
        boolean b = false;
        final ConnectivityManager connectivityManager = getConnectivityManager();
        if (connectivityManager != null) {
            final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                b = activeNetworkInfo.isConnectedOrConnecting();
            }
        }
        return b;
    }
    
    /**
     * Starts a scheduled scan only when licence feature 15 is present; the listener, if given,
     * receives the thread that startScheduledScan returns.
     */
    public final void notifyThreadCreated(final ThreadCreatedListener threadCreatedListener) {
        if (this.mFeatureFlags.getLicense().hasFeature(15)) {
            final Thread startScheduledScan = KMSApplication.sAntivirusEngine.startScheduledScan();
            if (threadCreatedListener != null) {
                threadCreatedListener.onThreadCreated(startScheduledScan);
            }
        }
    }
    
    /**
     * Runs on each bind. It wires mProtectionManager (telephony only), mNetworkMonitor, two
     * SmsCommandHandler types and mComponentHost to the daemon, then starts its event manager.
     * mNetworkMonitor and mComponentHost come from initialize, which binds only after creating
     * them.
     */
    @Override
    public void onServiceConnected(final ComponentName componentName, final IBinder binder) {
        this.mDaemon = ((KMSDaemon.Binder)binder).getService();
        if (DeviceFeatures.hasTelephony()) {
            this.mProtectionManager.setEventManager(this.mDaemon.getEventManager());
            this.mDaemon.registerListener(this.mProtectionManager);
        }
        this.mNetworkMonitor.setEventLog(this.mDaemon.getEventManager());
        this.mDaemon.registerListener(new SmsCommandHandler());
        this.mDaemon.registerListener(this.mComponentHost);
        this.mDaemon.registerListener(new SmsCommandHandler2(this));
        this.mDaemon.getEventManager().start();
        // SmsScanTask runs on its own thread so this callback returns quickly.
        new Thread(new SmsScanTask(this)).start();
        if (this.mHasPendingLock) {
            // Sends the request that applyAdminSetting queued while no daemon was bound; only the
            // last queued value is kept.
            this.mDaemon.sendSyncRequests(this.mPendingLockFlag);
            this.mHasPendingLock = false;
        }
        // Protection starts only when the AppProtectionComponent setting at key 0 is on and
        // licence feature 32 is present.
        if ((boolean)((AppProtectionComponent)SettingsRegistry.getInstance().getSection(9)).getValue(0) && this.mFeatureFlags.getLicense().hasFeature(32)) {
            this.startDaemonTask();
        }
        if (((AppControlSettings)SettingsRegistry.getInstance().getSection(13)).isRootCheckEnabled()) {
            this.mDaemon.onScreenOff();
        }
        synchronized (this.mServiceListeners) {
            // Each waiting Readyable is called once and removed, so a listener added once is
            // called back only once, and its isReady() result is ignored.
            final Iterator<Readyable> iterator = this.mServiceListeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().isReady();
                iterator.remove();
            }
        }
    }
    
    public final boolean checkActivityAccess(final Activity activity, final Readyable readyable) {
        return this.enforceActivityAccess(activity, readyable);
    }
    
    /**
     * Called as screens change. When readyable.isReady() is true it counts a screen as opened and
     * may show the code screen or the rate prompt, and otherwise it counts a pause. It always
     * returns false.
     */
    public final boolean enforceActivityAccess(final Activity activity, final Readyable readyable) {
        if (readyable.isReady()) {
            this.updateActivityCount(false);
            // The code screen appears only when this opening makes the count 1 and either 3
            // minutes have passed since the last pause or a code was marked as not sufficient.
            if (this.getActiveCount() == 1 && (this.isWithinGracePeriod() || this.mCodeNotSufficient)) {
                final Intent intent = new Intent((Context)activity, (Class)KMSEnterCodeActivity.class);
                // 1073741824 is FLAG_ACTIVITY_NO_HISTORY, so the code screen does not stay on the
                // back stack after the user leaves it.
                intent.addFlags(1073741824);
                intent.putExtra("com.evvania.gui.entercodenonext", true);
                if (this.mCodeNotSufficient) {
                    intent.putExtra("com.evvania.gui.codenotsufficient", true);
                    intent.putExtra("com.evvania.gui.entercodemode", 4);
                    // The flag is consumed here, so one markCodeInsufficient call produces one
                    // mode-4 prompt.
                    this.mCodeNotSufficient = false;
                }
                else {
                    intent.putExtra("com.evvania.gui.entercodemode", 3);
                }
                activity.startActivity(intent);
            }
            else if ((boolean)((RateSettings)SettingsRegistry.getInstance().getSection(8)).get(1)) {
                this.showRateUsPrompt();
            }
        }
        else {
            this.updateActivityCount(true);
        }
        return false;
    }
    
    /**
     * Stops analytics, then the daemon's event manager if one is bound, and then releases the
     * native-backed helpers.
     */
    @Override
    public void onTerminate() {
        AnalyticsTracker.getInstance().shutdown();
        if (this.mDaemon != null) {
            this.mDaemon.getEventManager().stop();
        }
        DeviceInfo.release();
        AntivirusController.release();
        SdkUtils.release();
        super.onTerminate();
    }
    
    /**
     * Clears the daemon reference and removes every waiting Readyable without calling it, so code
     * waiting for the daemon has to register again.
     */
    @Override
    public void onServiceDisconnected(final ComponentName componentName) {
        this.mDaemon = null;
        synchronized (this.mServiceListeners) {
            final Iterator<Readyable> iterator = this.mServiceListeners.iterator();
            while (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }
        }
    }
    
    /**
     * Records a purchase tracking event, then asks the licence controller to refresh using the
     * application context.
     */
    public final void resetAndRefresh(final Context context, final Handler handler, final boolean b) {
        DefaultActionHandler.trackPurchaseSubscribe();
        final Context applicationContext = this.getApplicationContext();
        this.mFeatureFlags.requestWithContext(applicationContext, null, false);
    }
    
    public final int scheduleScanOperation(final Context context, final boolean b) {
        // Queues a GatedTask in slot 6, with a fresh cancellation flag set to false; the return
        // codes follow runQueuedOperation.
        return this.runQueuedOperation(6, new GatedTask(context, new AtomicBoolean(false), b));
    }
    
    /**
     * Returns -2 when the slot is busy and not blocked, 1 when it is busy and blocked, and
     * otherwise the status returned by starting the task. For example, a second call while an
     * unblocked scan runs returns -2.
     */
    private int runQueuedOperation(final int n, final ObservableTask observableTask) {
        if (this.mOperationQueue.isBusy(n)) {
            if (!this.mOperationQueue.isBlocked(n)) {
                return -2;
            }
        }
        else {
            return this.mOperationQueue.start(n, observableTask, 1, null).status;
        }
        return 1;
    }
    
    /**
     * Returns -1 without licence feature 2, -2 or 1 when slot 1 is already busy, and otherwise the
     * start status. Synchronized on this object so two callers cannot both see slot 1 as free.
     */
    public final synchronized int startUpdate(final boolean b, final ThreadCreatedListener threadCreatedListener, final boolean b2) {
        DefaultActionHandler.dispatchTracking();
        int n;
        if (this.mFeatureFlags.getLicense().hasFeature(2)) {
            if (this.mOperationQueue.isBusy(1)) {
                n = -2;
                if (this.mOperationQueue.isBlocked(1)) {
                    n = 1;
                }
            }
            else {
                final AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                final TaskHandle start;
                // A status other than -1 on a run that is not user-forced (b false) counts as a
                // scheduled start.
                if ((n = (start = this.mOperationQueue.start(1, new UpdateTask(b, atomicBoolean), 1, atomicBoolean)).status) != -1 && !b) {
                    if (b2) {
                        DeviceInfo.showNotification(KMSApplication.sAppContext, KMSEnterCodeActivity.class, 0, KMSApplication.sAppContext.getString(R.string.str_scheduled_update_started));
                    }
                    final UpdateSettings updateSettings = (UpdateSettings)SettingsRegistry.getInstance().getSection(3);
                    // Saving the start time in key 4 is what checkScheduledUpdates later compares
                    // with the schedule.
                    updateSettings.set(4, new GregorianCalendar().getTimeInMillis());
                    updateSettings.save();
                }
                if (threadCreatedListener != null) {
                    // The listener gets start.thread even when the start status is -1.
                    threadCreatedListener.onThreadCreated(start.thread);
                }
            }
        }
        else {
            n = -1;
        }
        return n;
    }
    
    public final boolean attachUpdateHandler(final Handler handler) {
        // Attaches only when slot 1 is both busy and blocked; the checks run left to right, so
        // addListener is never called otherwise.
        return this.mOperationQueue.isBusy(1) && this.mOperationQueue.isBlocked(1) && this.mOperationQueue.addListener(1, handler);
    }
    
    public final void detachUpdateHandler(final Handler handler) {
        if (this.mOperationQueue.isBusy(1)) {
            this.mOperationQueue.removeListener(1, handler);
        }
    }
    
    public final void cancelUpdate() {
        // Cancels slot 1, the slot startUpdate uses.
        this.mOperationQueue.cancelSlot(1);
    }
    
    public final KMSDaemon getDaemon() {
        return this.mDaemon;
    }
    
    /**
     * The callback runs on the next onServiceConnected, so adding it while a daemon is already
     * bound has no effect until a later bind.
     */
    public final void addServiceListener(final Readyable validator) {
        synchronized (this.mServiceListeners) {
            this.mServiceListeners.add(validator);
        }
    }
    
    /**
     * Synchronized with the other command methods, so only one command runs at a time. Soft reset
     * needs the clean setting on, a sender matching the primary or secondary number, and licence
     * feature 6.
     */
    public final synchronized void sendSoftReset(final String s, final String s2) {
        if (((AntiTheftSettings)SettingsRegistry.getInstance().getSection(2)).isCleanEnabled() && (DeviceInfo.matchesPrimarySender(s) || DeviceInfo.matchesSecondarySender(s)) && this.mFeatureFlags.getLicense().hasFeature(6)) {
            getAntiThiefFacade().execute(IRemoteCommandFactory$ActionName.SoftReset, s2);
        }
    }
    
    public final synchronized void sendHardReset(final String s, final String s2) {
        final AntiTheftSettings antiTheftSettings = (AntiTheftSettings)SettingsRegistry.getInstance().getSection(2);
        // Unlike the other commands, the setting check here comes last, after the sender and
        // licence feature 34, and reads AntiTheftSettings key 15 directly.
        if ((DeviceInfo.matchesPrimarySender(s) || DeviceInfo.matchesSecondarySender(s)) && this.mFeatureFlags.getLicense().hasFeature(34) && (boolean)antiTheftSettings.get(15)) {
            getAntiThiefFacade().execute(IRemoteCommandFactory$ActionName.HardReset, s2);
        }
    }
    
    public final synchronized void sendBlockDevice(final String s, final String s2) {
        // Block needs the block setting, a matching sender and licence feature 5, in that order.
        if (((AntiTheftSettings)SettingsRegistry.getInstance().getSection(2)).isBlockEnabled() && (DeviceInfo.matchesPrimarySender(s) || DeviceInfo.matchesSecondarySender(s)) && this.mFeatureFlags.getLicense().hasFeature(5)) {
            getAntiThiefFacade().execute(IRemoteCommandFactory$ActionName.BlockDevice, s2);
        }
    }
    
    public static void lockDevice() {
        // Locks the screen through device admin at once, then shows the lock activity with no
        // custom text.
        showLockScreen(true, null);
    }
    
    public static void unlockDevice(final boolean b) {
        // Passes false, so no immediate device-admin lock happens; only the lock activity is
        // shown.
        showLockScreen(false, null);
    }
    
    /**
     * Does nothing unless device admin is supported and active. With b true it locks at once
     * through device admin before the activity starts. Flags 268435456 and 8388608 are
     * FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS, and text is added only when
     * StringUtils.isEmpty says it is not empty.
     */
    public static void showLockScreen(final boolean b, final String text) {
        if (DeviceInfo.isDeviceAdminSupported() && DeviceAdminHelper.isDeviceAdminActive(KMSApplication.sAppContext)) {
            if (b) {
                DeviceAdminHelper.lockDeviceNow(KMSApplication.sAppContext);
            }
            final Intent intent = new Intent(KMSApplication.sAppContext, (Class)DeviceAdminLockScreenActivity.class);
            intent.addFlags(268435456);
            intent.addFlags(8388608);
            if (!StringUtils.isEmpty(text)) {
                intent.putExtra("DeviceAdminLockScreenActivity.customtext", text);
            }
            KMSApplication.sAppContext.startActivity(intent);
        }
    }
    
    public final synchronized void sendLocationRequest(final String s, final String s2) {
        // Location requests need the find setting, a matching sender and licence feature 4.
        if (((AntiTheftSettings)SettingsRegistry.getInstance().getSection(2)).isFindEnabled() && (DeviceInfo.matchesPrimarySender(s) || DeviceInfo.matchesSecondarySender(s)) && this.mFeatureFlags.getLicense().hasFeature(4)) {
            getAntiThiefFacade().execute(IRemoteCommandFactory$ActionName.GetDeviceLocation, s2);
        }
    }
    
    /**
     * Needs a matching sender, licence feature 17 and the protection mode's SMS switch. It
     * registers a new wake-lock holder before forwarding the command, as setLockState does for
     * timeout 0.
     */
    public final synchronized void startCommandSession(final String s, final String s2) {
        if (DeviceInfo.matchesPrimarySender(s) || DeviceInfo.matchesSecondarySender(s)) {
            if (this.mFeatureFlags.getLicense().hasFeature(17) && (boolean)((ProtectionModeSettings)SettingsRegistry.getInstance().getSection(4)).isSwitchSms()) {
                ProtectionManager.register(this.mActiveSession = new WakeLockHolder());
                this.forwardToProtection(s2);
            }
        }
    }
    
    public static void startSimWatch() {
        SimWatchController.getInstance().startSimWatch();
    }
    
    /**
     * Builds a text report of the exception and its direct cause, each with its stack trace, and
     * writes it to stack.trace in the external storage root only when that storage is mounted.
     */
    @Override
    public void uncaughtException(final Thread thread, final Throwable cause) {
        final StackTraceElement[] stackTrace = cause.getStackTrace();
        final StringBuffer sb = new StringBuffer(cause.toString() + "\n\n");
        sb.append("--------- Stack trace ---------\n\n");
        for (int i = 0; i < stackTrace.length; ++i) {
            sb.append("    " + stackTrace[i].toString() + "\n");
        }
        sb.append("-------------------------------\n\n");
        sb.append("--------- Cause ---------\n\n");
        final Throwable cause2 = cause.getCause();
        if (cause2 != null) {
            sb.append(cause2.toString() + "\n\n");
            final StackTraceElement[] stackTrace2 = cause2.getStackTrace();
            for (int j = 0; j < stackTrace2.length; ++j) {
                sb.append("    " + stackTrace2[j].toString() + "\n");
            }
        }
        final StringBuffer append = sb.append("-------------------------------\n\n");
        try {
            final File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/stack.trace");
            if ("mounted".equals(Environment.getExternalStorageState())) {
                if (!file.exists()) {
                    file.createNewFile();
                }
                // FileOutputStream without the append flag replaces any earlier report, so only
                // the last crash is kept.
                final FileOutputStream fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(append.toString().getBytes());
                fileOutputStream.close();
            }
        }
        catch (IOException ex) {}
        // Always passed on, even when writing the file fails, so the platform's usual crash
        // handling still runs.
        this.mDefaultExceptionHandler.uncaughtException(thread, cause);
    }
    
    public final void startLicenseCheck() {
        // The init task runs only when device admin is unsupported or not active, so a device with
        // active admin skips it.
        if (!DeviceInfo.isDeviceAdminSupported() || !DeviceAdminHelper.isDeviceAdminActive((Context)this)) {
            new Thread(new AppInitTask(this)).start();
        }
    }
    
    /**
     * true (a pause) clears the pause stamp and leaves idle mode. false (an open) first checks the
     * pause: with at least 180000 ms (3 minutes) gone it sets the grace flag and clears relock,
     * and with less it clears the flag; then the count rises, capped at 1.
     */
    private void updateActivityCount(final boolean b) {
        synchronized (this.mActiveCount) {
            if (b) {
                this.mLastPauseTime = 0L;
                this.mIdleMode = false;
            }
            else {
                if (this.mIdleMode && this.mLastPauseTime != 0L) {
                    final long n = SystemClock.elapsedRealtime() - this.mLastPauseTime;
                    // Example: a pause stamped at 10000 ms and an open at 200000 ms give 190000
                    // ms, which is at least 180000, so the flag becomes true and
                    // enforceActivityAccess shows the code screen in mode 3.
                    if (n >= 180000L && !this.mWithinGracePeriod) {
                        this.mWithinGracePeriod = true;
                        this.mLockOnExit = false;
                    }
                    else if (n < 180000L) {
                        this.mWithinGracePeriod = false;
                    }
                }
                this.mActiveCount = this.mActiveCount + 1;
                if (this.mActiveCount > 1) {
                    this.mActiveCount = 1;
                }
                this.mIdleMode = false;
            }
        }
    }
    
    public final void decrementActivityCount() {
        synchronized (this.mActiveCount) {
            // Never drops below 0. Only when it reaches 0 with relock pending does it stamp the
            // pause time and enter idle mode, so screen closes without relock never start the
            // 3-minute timer.
            this.mActiveCount = this.mActiveCount - 1;
            if (this.mActiveCount < 0) {
                this.mActiveCount = 0;
            }
            if (this.mActiveCount == 0 && this.mLockOnExit) {
                this.mWithinGracePeriod = false;
                this.mIdleMode = true;
                this.mLastPauseTime = SystemClock.elapsedRealtime();
            }
        }
    }
    
    public final boolean isWithinGracePeriod() {
        // With a stamp recorded, the flag is recomputed from elapsed real time (true from 180000
        // ms on); with no stamp (0) the stored value is returned unchanged.
        if (this.mLastPauseTime != 0L) {
            this.mWithinGracePeriod = (SystemClock.elapsedRealtime() - this.mLastPauseTime >= 180000L);
        }
        return this.mWithinGracePeriod;
    }
    
    private Integer getActiveCount() {
        synchronized (this.mActiveCount) {
            return this.mActiveCount;
        }
    }
    
    public final void enableRelock() {
        // Arms the relock: the next close that brings the count to 0 stamps the pause time.
        this.mLockOnExit = true;
        this.mWithinGracePeriod = false;
        this.mLastPauseTime = 0L;
    }
    
    public final void disableRelock() {
        // Turns relock off and leaves the flag true with no pause stamp, so isWithinGracePeriod
        // returns true until updateActivityCount or enableRelock changes it.
        this.mLockOnExit = false;
        this.mWithinGracePeriod = true;
        this.mLastPauseTime = 0L;
    }
    
    public final void markCodeInsufficient() {
        this.mCodeNotSufficient = true;
    }
    
    public final boolean isRelockPending() {
        return this.mLockOnExit;
    }
    
    public final void unregisterProtectionListener(final WakeLockObserver wakeLockObserver) {
        if (DeviceFeatures.hasTelephony()) {
            ProtectionManager.unregister(wakeLockObserver);
        }
    }
    
    /**
     * Reaches the instance by casting sAppContext, so it needs onCreate to have run. Without a
     * bound daemon it stores the flag, and onServiceConnected sends it on the next bind; a later
     * call before that replaces the stored value.
     */
    public static void applyAdminSetting(final boolean b) {
        final KMSApplication kmsApplication = (KMSApplication)KMSApplication.sAppContext;
        if (kmsApplication.mDaemon != null) {
            kmsApplication.mDaemon.sendSyncRequests(b);
        }
        else {
            kmsApplication.mHasPendingLock = true;
            kmsApplication.mPendingLockFlag = b;
        }
    }
    
    public static boolean isSessionFlagSet() {
        return KMSApplication.sSessionFlag;
    }
    
    public static void setSessionFlag(final boolean sSessionFlag) {
        KMSApplication.sSessionFlag = sSessionFlag;
    }
    
    public final void forwardCommand(final String s) {
        // Dropped silently while no daemon is bound.
        if (this.mDaemon != null) {
            this.mDaemon.reportEvent(s);
        }
    }
    
    public final void startDaemonTask() {
        if (this.mDaemon != null) {
            this.mDaemon.startProtection();
        }
    }
    
    private void stopDaemonTask(final boolean b) {
        if (this.mDaemon != null) {
            this.mDaemon.stopProtection();
        }
    }
    
    public final void stopDaemonTaskNow() {
        this.stopDaemonTask(false);
    }
    
    /**
     * Returns null before initialize has created mComponentHost.
     */
    public final SpamFilter getRegistryEntry() {
        SpamFilter spamFilter;
        if (this.mComponentHost != null) {
            spamFilter = this.mComponentHost.getMatcher();
        }
        else {
            spamFilter = null;
        }
        return spamFilter;
    }
    
    public static AntiThiefFacade getAntiThiefFacade() {
        return KMSApplication.sAntiThiefFacade;
    }
    
    public final RegistrationState getAuthCallback() {
        return this.mAuthCallback;
    }
    
    public final void setAuthCallback(final RegistrationState mAuthCallback) {
        this.mAuthCallback = mAuthCallback;
    }
    
    public final void setDialogController(final DialogController mDialogController) {
        this.mDialogController = mDialogController;
    }
    
    public final DialogController getDialogController() {
        return this.mDialogController;
    }
    
    public final EventLog getEventLog() {
        return this.mEventLog;
    }
    
    /**
     * Compares four anti-theft booleans with the last reported copy in ReportedSettings, and for
     * each one that differs, updates the copy and adds a report. Pairs of AntiTheftSettings key →
     * ReportedSettings key: 4→2, 3→1, 0→0 and 8→3.
     */
    public static void reportSettingsChanges() {
        final AntiTheftSettings antiTheftSettings = (AntiTheftSettings)SettingsRegistry.getInstance().getSection(2);
        final ReportedSettings reportedSettings = (ReportedSettings)SettingsRegistry.getInstance().getSection(12);
        final boolean booleanValue = (boolean)antiTheftSettings.get(4);
        if (booleanValue != (boolean)reportedSettings.get(2)) {
            reportSettingChange(booleanValue, reportedSettings, 2, 24, 25);
        }
        final boolean booleanValue2 = (boolean)antiTheftSettings.get(3);
        if (booleanValue2 != (boolean)reportedSettings.get(1)) {
            reportSettingChange(booleanValue2, reportedSettings, 1, 21, 22);
        }
        final boolean booleanValue3 = (boolean)antiTheftSettings.get(0);
        if (booleanValue3 != (boolean)reportedSettings.get(0)) {
            reportSettingChange(booleanValue3, reportedSettings, 0, 17, 18);
        }
        final boolean booleanValue4 = (boolean)antiTheftSettings.get(8);
        if (booleanValue4 != (boolean)reportedSettings.get(3)) {
            reportSettingChange(booleanValue4, reportedSettings, 3, 27, 28);
        }
    }
    
    /**
     * Stores the new value in the reported copy, then adds report n2 when the setting is on and n3
     * when it is off; for key 2, turning it on adds 24 and turning it off adds 25.
     */
    private static void reportSettingChange(final boolean b, final ReportedSettings reportedSettings, final int n, final int n2, final int n3) {
        reportedSettings.set(n, b);
        if (b) {
            Reports.add(n2);
        }
        else {
            Reports.add(n3);
        }
    }
    
    private boolean attachHandler(final Handler handler, final int n) {
        // Shared by the status and flag handlers: attaches only to a busy, blocked slot, with
        // checks run in order so addListener is called only when both hold.
        return this.mOperationQueue.isBusy(n) && this.mOperationQueue.isBlocked(n) && this.mOperationQueue.addListener(n, handler);
    }
    
    private void detachHandler(final Handler handler, final int n) {
        if (this.mOperationQueue.isBusy(n)) {
            this.mOperationQueue.removeListener(n, handler);
        }
    }
    
    public final boolean attachStatusHandler(final Handler handler) {
        return this.attachHandler(handler, 5);
    }
    
    public final void detachStatusHandler(final Handler handler) {
        this.detachHandler(handler, 5);
    }
    
    public final boolean attachFlagHandler(final Handler handler) {
        return this.attachHandler(handler, 6);
    }
    
    public final void detachFlagHandler(final Handler handler) {
        this.detachHandler(handler, 6);
    }
    
    /**
     * Stores the time and the success flag. On success it lowers the counter at key 18 by one,
     * stopping at 0: 3 becomes 2, and 0 stays 0. It then saves the section and calls onDecrement
     * for slot 11.
     */
    public static void recordSyncEvent(final boolean b, final boolean b2) {
        final long currentTimeMillis = System.currentTimeMillis();
        final SettingsSection section = SettingsRegistry.getInstance().getSection(11);
        section.set(16, currentTimeMillis);
        section.set(17, b2);
        final int intValue = (int)section.get(18);
        if (b2 && intValue != 0) {
            section.set(18, intValue - 1);
        }
        section.save();
        KMSApplication.sStateManager.onDecrement(11);
    }
    
    /**
     * Same result codes as runQueuedOperation, but for slot 5, starting a StatusCheckTask that
     * shares a fresh cancellation flag with the queue.
     */
    public final int runBackgroundOperation(final boolean b) {
        int status;
        if (this.mOperationQueue.isBusy(5)) {
            if (!this.mOperationQueue.isBlocked(5)) {
                status = -2;
            }
            else {
                status = 1;
            }
        }
        else {
            final AtomicBoolean atomicBoolean = new AtomicBoolean(false);
            status = this.mOperationQueue.start(5, new StatusCheckTask(b, atomicBoolean), 1, atomicBoolean).status;
        }
        return status;
    }
    
    /**
     * Same rule as incrementFailCounter but for the counter at key 2: while key 4 is 1, a counter
     * that would pass 2 sets key 1 instead of being stored.
     */
    public static void incrementRetryCounter() {
        final RateSettings rateSettings = (RateSettings)SettingsRegistry.getInstance().getSection(8);
        if ((int)rateSettings.get(4) == 1) {
            final int n = (int)rateSettings.get(2) + 1;
            if (n > 2) {
                rateSettings.set(1, true);
            }
            else {
                rateSettings.set(2, n);
            }
            rateSettings.save();
        }
    }
    
    public final LicenseHost getFeatureFlags() {
        return this.mFeatureFlags;
    }
    
    public static SeparateProcessConfig getSeparateProcessInfo() {
        // Assigned in onCreate; null before that.
        return KMSApplication.sSeparateProcessInfo;
    }
    
    // Makes the scanner executable runnable and starts it in its own process.
    private void prepareSeparateProcess() {
        try {
            final File file = new File(getSeparateProcessInfo().getExecutablePath());
            if (!file.exists()) {
                Log.e("KMSApplicaiton: ", "executable for separate process doesn't exist");
            }
            // The executable is made runnable with mode 755 and the code waits for chmod to
            // finish, so the launch below does not race with it.
            final Process exec = Runtime.getRuntime().exec("chmod 755 " + file);
            try {
                exec.waitFor();
            }
            catch (InterruptedException ex2) {}
            // The app's lib directory is added to the end of the inherited LD_LIBRARY_PATH so the
            // launched process can find the app's native libraries.
            final String value = System.getenv("LD_LIBRARY_PATH");
            final PackageManager packageManager = this.getPackageManager();
            String dataDir;
            try {
                dataDir = packageManager.getPackageInfo(this.getPackageName(), 0).applicationInfo.dataDir;
            }
            catch (PackageManager.NameNotFoundException ex) {
                dataDir = "";
            }
            SdkUtils.setenv("LD_LIBRARY_PATH", value + ":" + dataDir + "/lib");
            // Writing a stub file forces Android to create the files directory when it is missing,
            // before the launch command runs.
            if (!this.getFilesDir().exists()) {
                this.openFileOutput("stub", 0).close();
            }
            Runtime.getRuntime().exec(getSeparateProcessInfo().getLaunchCommand());
        }
        catch (IOException ex3) {
            ex3.printStackTrace();
            this.installScanBinary(getSeparateProcessInfo());
        }
    }
    
    // Fallback: copies the scanner executable into the app directory and starts it from there.
    private void installScanBinary(final SeparateProcessConfig config) {
        final File file = new File(config.getExecutablePath());
        // The copy goes into a directory private to the app, named libscan_kavd.so.
        final File file2 = new File(this.getDir("", Context.MODE_PRIVATE), "libscan_kavd.so");
        try {
            // Continues only when the target file exists or can be created and the copy succeeds;
            // otherwise nothing is launched.
            if ((file2.exists() || file2.createNewFile()) && DeviceInfo.copyFile(file, file2)) {
                // The config is pointed at the copy before getLaunchCommand is read, so the launch
                // uses the new path.
                config.setExecutablePath(file2.getAbsolutePath());
                final Process exec = Runtime.getRuntime().exec("chmod 755 " + file2);
                try {
                    exec.waitFor();
                }
                catch (InterruptedException ex) {}
                Runtime.getRuntime().exec(config.getLaunchCommand());
            }
        }
        catch (IOException ex2) {
            ex2.printStackTrace();
        }
    }
    
    /**
     * Created at construction with this application, before onCreate, which loads
     * CallBlockerComponent through it.
     */
    private final PluginRegistry mMarketObserverTask = new PluginManager(this);
    
    public final PluginRegistry getStartupTask() {
        return this.mMarketObserverTask;
    }
    
    public static KMSApplication getInstance() {
        // Returns sAppContext cast to this class; null until initAppContext has run in onCreate.
        return (KMSApplication)KMSApplication.sAppContext;
    }
    
    public final void checkLicenseIfNeeded() {
        // The stored market install date is treated here as the time of the last licence check.
        final long lastCheckTime = ((MarketLicenseSettings)SettingsRegistry.getInstance().getSection(21)).getMarketInstallDate();
        final long timeInMillis = new GregorianCalendar().getTimeInMillis();
        // A check runs when the licence has expired, when none has been recorded (0), when more
        // than 960 000 ms (16 minutes) have passed since the last one, or when the clock was
        // moved back before it.
        if (this.mFeatureFlags.getLicense().isExpired() || lastCheckTime == 0L || timeInMillis - lastCheckTime > 960000L || timeInMillis < lastCheckTime) {
            final LicenseCheckController licenseCheckController = new LicenseCheckController(this.mFeatureFlags, this.mFeatureFlags, null);
            this.mFeatureFlags.runChecker(licenseCheckController, null);
        }
    }
    
    private Set mBackupListeners = new HashSet();
}
