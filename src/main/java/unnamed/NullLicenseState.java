/*
 * State for when no license is present: inactive, invalid, blocked and not a subscription, with -1
 * for its times and status code and NullLicenseInfo details. EmptyLicenseAdapter holds one.
 */
package unnamed;

public final class NullLicenseState implements LicenseState {
    private LicenseInfo2 info;
    
    public NullLicenseState() {
        super();
        this.info = new NullLicenseInfo();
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
        return false;
    }

    @Override
    public final boolean isValid() {
        return false;
    }

    @Override
    public final boolean isBlocked() {
        // It reports blocked and inactive together, but because it is never a subscription,
        // LicenseMessages does not show blocked text for it.
        return true;
    }
}
