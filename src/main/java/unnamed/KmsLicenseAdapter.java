/*
 * Adapts the static license state of TrialPeriodManager to the LicenseAdapter interface. Each
 * query forwards to one static method, getType and getFlags return the constant 10, and update
 * does nothing. The constructor calls TrialPeriodManager.refresh, which loads the license from
 * activation settings on first use and recomputes the remaining time.
 */
package unnamed;

import com.evvania.licensing.LicenseAdapter;

public final class KmsLicenseAdapter extends LicenseAdapter
{
    private LicenseStateImpl licenseState;
    
    public KmsLicenseAdapter() {
        this.licenseState = new LicenseStateImpl();
        TrialPeriodManager.refresh();
    }
    
    @Override
    public final int getType() {
        return 10;
    }
    
    @Override
    public final int getFlags() {
        return 10;
    }
    
    @Override
    public final void update() {
    }
    
    @Override
    public final LicenseState getState() {
        return this.licenseState;
    }
    
    @Override
    public final String getKey() {
        return TrialPeriodManager.getLicenseKeyText().toString();
    }
    
    @Override
    public final boolean hasFeature(final int featureId) {
        return TrialPeriodManager.isFeatureAllowed(featureId);
    }
    
    @Override
    public final int getKind() {
        return TrialPeriodManager.getLicenseType();
    }
    
    @Override
    public final int getDaysLeft() {
        return TrialPeriodManager.getDaysLeft();
    }
    
    @Override
    public final long getRemainingTime() {
        return TrialPeriodManager.getLicenseDate();
    }
    
    @Override
    public final long getExpiryTime() {
        return TrialPeriodManager.getLicenseTime();
    }
    
    @Override
    public final boolean isExpired() {
        // Returns TrialPeriodManager.hasLicenseKey, which is true when no license is loaded.
        return TrialPeriodManager.hasLicenseKey();
    }
    
    @Override
    public final boolean isUnsupported() {
        // True when seven or fewer days remain; an expired or missing license counts as zero days.
        return TrialPeriodManager.isExpiringSoon();
    }
    
    @Override
    public final boolean checkLicense() {
        // True when the loaded activation code equals the fixed code tested in isDemoKey, or when
        // no license is loaded.
        return TrialPeriodManager.isDemoKey();
    }
}
