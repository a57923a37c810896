/*
 * Holds the loaded ActivationInfo in a static field and derives from it the days and minutes left,
 * the license type, the key text and the expiry and trial flags used by the license adapters.
 * refresh loads the license from activation settings section 11 once and writes a non-empty one
 * back in its parsed form; setLicenseInfo replaces it. Both recompute remainingMinutes and
 * trialNotified. Most accessors are synchronized on the class and return neutral defaults when no
 * license is loaded, and reportTrialEvents records each reminder window and the expiry once by
 * saving boolean flags in the settings.
 */
package unnamed;

import com.evvania.kmsshared.reports.Reports;

public final class TrialPeriodManager
{
    private static int remainingMinutes;
    private static ActivationInfo licenseInfo;
    private static boolean trialNotified;

    static {
        TrialPeriodManager.remainingMinutes = 0;
        TrialPeriodManager.trialNotified = false;
    }

    public static int getDaysLeft() {
        // Rounds up to whole days: 1 ms left gives (1 + 86399999) / 86400000 = 1, exactly one day
        // also gives 1, and an expiry in the past gives zero or a negative quotient, which is
        // clamped to 0.
        final long days = (getExpireTimeMillis() - System.currentTimeMillis() + 86400000L - 1L) / 86400000L;
        long clamped;
        if (days >= 0L) {
            clamped = days;
        }
        else {
            clamped = 0L;
        }
        return (int)clamped;
    }

    public static synchronized void refresh() {
        if (TrialPeriodManager.licenseInfo == null) {
            final ActivationSettings activationSettings = (ActivationSettings)SettingsRegistry.getInstance().getSection(11);
            final String license = activationSettings.getLicense();
            TrialPeriodManager.licenseInfo = new ActivationInfo(license);
            // A non-empty license is saved back in the form ActivationInfo.toString produces; an
            // empty one is left untouched.
            if (StringUtils.isNotEmpty(license)) {
                activationSettings.setLicense(TrialPeriodManager.licenseInfo.toString());
            }
        }
        TrialPeriodManager.trialNotified = false;
        TrialPeriodManager.remainingMinutes = -1;
        updateRemainingTime();
    }

    public static synchronized boolean isExpiringSoon() {
        return getDaysLeft() <= 7;
    }

    public static synchronized int getRemainingMinutes() {
        updateRemainingTime();
        return TrialPeriodManager.remainingMinutes;
    }

    private static synchronized void updateRemainingTime() {
        final int daysLeft = getDaysLeft();
        TrialPeriodManager.trialNotified = false;
        // Minutes are daysLeft days times 1440.
        TrialPeriodManager.remainingMinutes = daysLeft * 24 * 60;
        // For the demo key, minutes follow the full days left, and trialNotified is set only at
        // zero days, where minutes become -1.
        if (isDemoKey()) {
            if (daysLeft == 0) {
                TrialPeriodManager.trialNotified = true;
                TrialPeriodManager.remainingMinutes = -1;
            }
            else {
                TrialPeriodManager.trialNotified = false;
                TrialPeriodManager.remainingMinutes = daysLeft * 24 * 60;
            }
        }
        else {
            // For other keys, minutes count down to the next reminder mark at 7, 3 and 1 days. For
            // example, 5 days left gives (5 - 3) * 1440 = 2880, 2 days left gives 1440, and more
            // than 7 days left gives the time until the 7-day mark with trialNotified cleared.
            TrialPeriodManager.trialNotified = true;
            if (daysLeft == 0) {
                TrialPeriodManager.remainingMinutes = -1;
            }
            else if (daysLeft == 1) {
                TrialPeriodManager.remainingMinutes = 24 * 60;
            }
            else if (daysLeft <= 3) {
                TrialPeriodManager.remainingMinutes = (daysLeft - 1) * 24 * 60;
            }
            else if (daysLeft <= 7) {
                TrialPeriodManager.remainingMinutes = (daysLeft - 3) * 24 * 60;
            }
            else {
                TrialPeriodManager.trialNotified = false;
                TrialPeriodManager.remainingMinutes = (daysLeft - 7) * 24 * 60;
            }
        }
    }

    public static boolean isFeatureAllowed(final int featureId) {
        // Type 3 counts as a subscription, and hasLicenseKey supplies the expired flag; only a
        // result of 0, with no restriction bits set, allows the feature.
        return FeatureRestrictionChecker.checkRestriction(featureId, getLicenseType() == 3, hasLicenseKey()) == 0;
    }

    public static synchronized void setLicenseInfo(final ActivationInfo licenseInfo) {
        TrialPeriodManager.licenseInfo = licenseInfo;
        updateRemainingTime();
    }

    public static synchronized boolean hasLicenseKey() {
        // With no license loaded this returns true, the same answer an expired license gives.
        boolean expired = true;
        if (TrialPeriodManager.licenseInfo != null) {
            expired = TrialPeriodManager.licenseInfo.isExpired();
        }
        return expired;
    }

    public static synchronized long getLicenseTime() {
        long startTime;
        if (TrialPeriodManager.licenseInfo != null) {
            startTime = TrialPeriodManager.licenseInfo.getStartTime();
        }
        else {
            startTime = 0L;
        }
        return startTime;
    }

    public static synchronized long getExpireTimeMillis() {
        long computeExpiry;
        if (TrialPeriodManager.licenseInfo != null) {
            computeExpiry = TrialPeriodManager.licenseInfo.computeExpiry();
        }
        else {
            computeExpiry = 0L;
        }
        return computeExpiry;
    }

    public static synchronized int getLicenseType() {
        int licenseType = 0;
        if (TrialPeriodManager.licenseInfo != null) {
            licenseType = TrialPeriodManager.licenseInfo.getLicenseType();
        }
        return licenseType;
    }

    public static synchronized CharSequence getLicenseKeyText() {
        CharSequence activationCode;
        if (TrialPeriodManager.licenseInfo != null) {
            activationCode = TrialPeriodManager.licenseInfo.getActivationCode();
        }
        else {
            activationCode = "";
        }
        return activationCode;
    }

    public static synchronized long getLicenseDate() {
        long expirationTime = 0L;
        if (TrialPeriodManager.licenseInfo != null) {
            expirationTime = TrialPeriodManager.licenseInfo.getExpirationTime();
        }
        return expirationTime;
    }

    public static synchronized boolean isDemoKey() {
        boolean equals = true;
        if (TrialPeriodManager.licenseInfo != null) {
            // Compares the loaded code with a fixed activation code; with no license loaded the
            // answer is true.
            equals = TrialPeriodManager.licenseInfo.getActivationCode().equals("000000000000000000");
        }
        return equals;
    }

    public static void reportTrialEvents() {
        final int daysLeft = getDaysLeft();
        final ActivationSettings activationSettings = (ActivationSettings)SettingsRegistry.getInstance().getSection(11);
        int thresholdReached = 0;
        // Values 19, 20 and 21 mark the 7-, 3- and 1-day windows as reported. Each window sets its
        // flag once and saves, so the event 12 report below happens at most once per window.
        if (daysLeft <= 7 && daysLeft > 3 && !(Boolean)activationSettings.getValue(19)) {
            activationSettings.setValue(19, Boolean.valueOf(true));
            activationSettings.save();
            thresholdReached = 1;
        }
        if (daysLeft <= 3 && daysLeft > 1 && !(Boolean)activationSettings.getValue(20)) {
            activationSettings.setValue(20, Boolean.valueOf(true));
            activationSettings.save();
            thresholdReached = 1;
        }
        if (daysLeft <= 1 && daysLeft > 0 && !(Boolean)activationSettings.getValue(21)) {
            activationSettings.setValue(21, Boolean.valueOf(true));
            activationSettings.save();
            thresholdReached = 1;
        }
        // Event 11 is added once when hasLicenseKey is true, guarded by flag 22.
        if (hasLicenseKey() && !(Boolean)activationSettings.getValue(22)) {
            Reports.add(11);
            activationSettings.setValue(22, Boolean.valueOf(true));
            activationSettings.save();
        }
        if (thresholdReached != 0) {
            // Event 12 carries the number of days left.
            Reports.add(12, daysLeft);
        }
    }
}
