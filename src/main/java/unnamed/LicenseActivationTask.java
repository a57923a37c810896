package unnamed;

public final class LicenseActivationTask extends LicenseClientBase
{
    private LicenseKey licenseInfo;
    
    public LicenseActivationTask(final LicenseKey licenseInfo) {
        this.licenseInfo = licenseInfo;
    }
    
    @Override
    public final void start4() {
        this.host.setStatus(0);
        this.host.setStatus(2);
        TrialPeriodManager.refresh();
        TrialPeriodManager.setLicenseInfo(this.licenseInfo);
        final KmsLicenseAdapter kmsLicenseAdapter = new KmsLicenseAdapter();
        this.host.sendResult(1, new LicenseResult(true, 2, null, kmsLicenseAdapter));
    }
}
