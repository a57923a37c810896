/*
 * Tracks the SIM card for anti-theft. run reads the stored subscriber id and flags, polls the
 * telephony service until a subscriber id can be read, and compares it with the stored one. On a
 * change it locks the device or hides a notification, and it can text the configured numbers
 * before saving the new id. Polling sleeps between checks. An interrupt that is not caused by
 * requestStop restarts the poll, which is how SimStateListener wakes it up. requestStop sets a
 * flag first so the next interrupt ends the thread.
 */
package unnamed;

import android.telephony.TelephonyManager;

import com.dorrarex.kts.R;
import com.evvania.kmsshared.KMSApplication;

final class SimStateWatcherThread extends Thread {

    /**
     * Volatile because these fields are written by the controller thread and read by this thread
     * and by SimStateListener.
     */
    private volatile boolean stopRequested;
    private volatile boolean forced;

    public SimStateWatcherThread(boolean forced) {
        super();
        this.forced = forced;
    }

    /**
     * A null subscriber id becomes an empty string so callers can test its length and compare with
     * equals.
     */
    private static String readSubscriberId(TelephonyManager telephony) {
        String subscriberId = telephony.getSubscriberId();
        if (subscriberId == null) {
            subscriberId = "";
        }
        return subscriberId;
    }

    private String pollSubscriberId(int maxAbsentRetries, int absentLoopDelay, int maxRetries, boolean infinite)
            throws InterruptedException {
        TelephonyManager telephony = (TelephonyManager) KMSApplication.sAppContext.getSystemService("phone");
        // absentRetries is set once outside the loops, so its five tries of 2 s (about 10 s in
        // total) are shared across interrupts rather than reset by them.
        int absentRetries = 5;
        while (true) {
            try {
                while (true) {
                    switch (telephony.getSimState()) {
                        // Non-infinite example: with maxRetries 3, an unknown state is rechecked
                        // after 30 s up to three times (about 90 s), then whatever id is readable
                        // is returned.
                        case 0:
                            // state unknown: wait for it to settle
                            if (infinite) {
                                Thread.sleep(30000L);
                                continue;
                            }
                            if (maxRetries > 0) {
                                Thread.sleep(30000L);
                                maxRetries--;
                                continue;
                            }
                            return readSubscriberId(telephony);
                        case 1:
                            // no SIM card
                            return readSubscriberId(telephony);
                        case 2:
                            // PIN required
                            Thread.sleep(60000L);
                            if (!infinite) {
                                return readSubscriberId(telephony);
                            }
                            continue;
                        case 3:
                            // PUK required
                            Thread.sleep(60000L);
                            if (!infinite) {
                                return readSubscriberId(telephony);
                            }
                            // Unlike the PIN case, an infinite wait here also falls through to the
                            // 20 s sleep below, so each recheck takes about 80 s.
                            break;
                        case 5: {
                            // SIM ready, but the subscriber id may not be available yet
                            String subscriberId = readSubscriberId(telephony);
                            if (subscriberId.length() == 0) {
                                if (!infinite) {
                                    if (absentRetries > 0) {
                                        Thread.sleep(2000L);
                                        absentRetries--;
                                        continue;
                                    }
                                    return subscriberId;
                                }
                                break;
                            }
                            return subscriberId;
                        }
                        default:
                            break;
                    }
                    Thread.sleep(20000L);
                }
            } catch (InterruptedException e) {
                // Only an interrupt after requestStop ends polling; any other interrupt restarts
                // the outer loop and checks the SIM state again immediately.
                if (this.stopRequested) {
                    throw e;
                }
            }
        }
    }

    /**
     * When value 7 of section 2 is true the device is locked, and the blocked flag is saved only
     * if it was not already set. Otherwise the notification is hidden.
     */
    private static void onSimChanged() {
        GeneralSettings generalSettings = (GeneralSettings) SettingsRegistry.getInstance().getSection(6);
        AntiTheftSettings st = (AntiTheftSettings) SettingsRegistry.getInstance().getSection(2);
        boolean wasBlocked = generalSettings.isBlocked();
        boolean shouldLock = ((Boolean) st.getValue(7)).booleanValue();
        if (shouldLock) {
            KMSApplication.lockDevice();
            if (!wasBlocked) {
                synchronized (GeneralSettings.class) {
                    generalSettings.setBlocked(true);
                    generalSettings.save();
                }
            }
        } else {
            NotificationHelper.hideNotification();
        }
    }

    private static void sendSimChangeNotification() {
        AntiTheftSettings st = (AntiTheftSettings) SettingsRegistry.getInstance().getSection(2);
        String number1 = (String) st.getValue(5);
        String number2 = (String) st.getValue(6);
        KMSApplication app = (KMSApplication) KMSApplication.sAppContext;
        // Texts go out only while licence feature 19 is present, and only to the numbers stored in
        // values 5 and 6 that are not empty.
        if (((KMSApplication) KMSApplication.sAppContext).getFeatureFlags().getLicense().hasFeature(19)) {
            if (!StringUtils.isEmpty(number1)) {
                DeviceInfo.sendSms(number1, app.getString(R.string.str_sim_watch_sms_text), true);
            }
            if (!StringUtils.isEmpty(number2)) {
                DeviceInfo.sendSms(number2, app.getString(R.string.str_sim_watch_sms_text), true);
            }
        }
    }

    public final void requestStop() {
        this.stopRequested = true;
        interrupt();
    }

    /**
     * Counts as finished once a stop has been requested, even before the thread has actually died.
     */
    public final synchronized boolean isFinished() {
        return !isAlive() || this.stopRequested;
    }

    @Override
    public final void run() {
        try {
            String simId;
            boolean shouldSendNotification = true;
            AntiTheftSettings st = (AntiTheftSettings) SettingsRegistry.getInstance().getSection(2);
            String lastSimId = (String) st.getValue(9);
            boolean enabled = ((Boolean) st.getValue(4)).booleanValue();
            boolean initializedBefore = ((Boolean) st.getValue(16)).booleanValue();
            // If value 16 is not yet set but a previous id exists, value 16 is saved now and
            // notification stays enabled. If the previous id is empty, the notification follows
            // value 16.
            if (initializedBefore || StringUtils.isEmpty(lastSimId)) {
                shouldSendNotification = initializedBefore;
            } else {
                st.setValue(16, Boolean.valueOf(true));
                st.save();
            }
            boolean featureEnabled = ((KMSApplication) KMSApplication.sAppContext).getFeatureFlags().getLicense().hasFeature(19);
            // When watching is off, feature 19 is missing or the run is forced, the current id is
            // only recorded, waiting as long as it takes for a readable id.
            if (!enabled || !featureEnabled || this.forced) {
                simId = pollSubscriberId(60000, 30000, 0, true);
                st.setValue(9, simId);
                st.setValue(16, Boolean.valueOf(true));
                st.save();
            } else if (!lastSimId.equals(pollSubscriberId(60000, 30000, 3, false))) {
                onSimChanged();
                simId = pollSubscriberId(60000, 30000, 0, true);
                if (!shouldSendNotification) {
                    st.setValue(9, simId);
                    st.setValue(16, Boolean.valueOf(true));
                    st.save();
                } else if (!lastSimId.equals(simId)) {
                    sendSimChangeNotification();
                    st.setValue(9, simId);
                    st.setValue(16, Boolean.valueOf(true));
                    st.save();
                }
            }
        } catch (InterruptedException e) {
        }
    }
}
