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
    public final int getMinVersion() {
        return 10;
    }
    
    @Override
    public final int getMaxVersion() {
        return 10;
    }
    
    @Override
    public final void refresh() {
    }
    
    @Override
    public final LicenseState getLicenseState() {
        return this.licenseState;
    }
    
    @Override
    public final String getLicenseKeyText() {
        return TrialPeriodManager.getLicenseKeyText().toString();
    }
    
    @Override
    public final boolean isFeatureAllowed(final int featureId) {
        return TrialPeriodManager.isFeatureAllowed(featureId);
    }
    
    @Override
    public final int getLicenseType() {
        return TrialPeriodManager.getLicenseType();
    }
    
    @Override
    public final int getDaysLeft() {
        return TrialPeriodManager.getDaysLeft();
    }
    
    @Override
    public final long getLicenseDate() {
        return TrialPeriodManager.getLicenseDate();
    }
    
    @Override
    public final long getLicenseTime() {
        return TrialPeriodManager.getLicenseTime();
    }
    
    @Override
    public final boolean hasLicenseKey() {
        return TrialPeriodManager.hasLicenseKey();
    }
    
    @Override
    public final boolean isExpiringSoon() {
        return TrialPeriodManager.isExpiringSoon();
    }
    
    @Override
    public final boolean checkLicense() {
        return TrialPeriodManager.isDemoKey();
    }
}
