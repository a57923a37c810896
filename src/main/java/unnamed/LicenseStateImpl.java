/*
 * Answers license state queries from TrialPeriodManager and returns fixed values for the status
 * code (-1), the start and end times (-1) and blocked (false). License type 3 counts as a
 * subscription, the same test that isFeatureAllowed uses. isActive negates
 * TrialPeriodManager.hasLicenseKey, so it is false when no license is loaded.
 */
package unnamed;

public final class LicenseStateImpl implements LicenseState
{
    private LicenseInfoProvider infoProvider;
    
    public LicenseStateImpl() {
        this.infoProvider = new LicenseInfoProvider();
    }
    
    @Override
    public final boolean isSubscription() {
        return TrialPeriodManager.getLicenseType() == 3;
    }
    
    @Override
    public final int getStatusCode() {
        return -1;
    }
    
    @Override
    public final boolean isActive() {
        return !TrialPeriodManager.hasLicenseKey();
    }
    
    @Override
    public final boolean isValid() {
        return TrialPeriodManager.isDemoKey();
    }
    
    @Override
    public final boolean isBlocked() {
        return false;
    }
    
    @Override
    public final long getStartTime() {
        return -1L;
    }
    
    @Override
    public final long getEndTime() {
        return -1L;
    }
    
    @Override
    public final LicenseInfo2 getDetails() {
        return this.infoProvider;
    }
}
