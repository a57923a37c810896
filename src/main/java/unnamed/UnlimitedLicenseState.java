/*
 * State with no time limit that is always valid and unblocked, while whether it is active depends
 * on the stored market license state. ActivatedLicenseAdapter holds one instance and relies on
 * isActive reading settings anew each time.
 */
package unnamed;

public final class UnlimitedLicenseState implements LicenseState {
    private LicenseInfo2 info;
    
    public UnlimitedLicenseState() {
        super();
        this.info = new UnlimitedLicenseInfo();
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
        return -1;
    }

    @Override
    public final boolean isSubscription() {
        return false;
    }

    @Override
    public final boolean isActive() {
        boolean active = false;
        // Reads settings section 21 on every call, so the answer changes as soon as activate saves
        // 3 or 0; any stored value other than 3 counts as inactive.
        if(((MarketLicenseSettings)SettingsRegistry.getInstance().getSection(21)).getLastLicenseState() == 3) {
            active = true;
        }

        return active;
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
