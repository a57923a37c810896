/*
 * Trial state that is valid but never active or blocked, with status code 4. It counts as a
 * subscription only when general settings section 6 has subscriptions on. With that switch on,
 * LicenseMessages shows the waiting-for-key title for it.
 */
package unnamed;

public final class TrialLicenseState implements LicenseState {
    private LicenseInfo2 info;
    
    public TrialLicenseState() {
        super();
        this.info = new TrialLicenseInfo();
    }

    @Override
    public final LicenseInfo2 getDetails() {
        return this.info;
    }

    @Override
    public final long getStartTime() {
        return -1;
    }

    @Override
    public final long getEndTime() {
        return -1;
    }

    @Override
    public final int getStatusCode() {
        return 4;
    }

    @Override
    public final boolean isSubscription() {
        // Read on every call, so toggling the setting changes the answer without a new state
        // object.
        return ((GeneralSettings)SettingsRegistry.getInstance().getSection(6)).isSubscrOn();
    }

    @Override
    public final boolean isActive() {
        return false;
    }

    @Override
    public final boolean isValid() {
        return true;
    }

    @Override
    public final boolean isBlocked() {
        return false;
    }
}
