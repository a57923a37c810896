/*
 * Activates a license locally. It sets the host's status and state, loads the saved license,
 * replaces it with the given ActivationInfo and reports a successful LicenseResult that carries a
 * new KmsLicenseAdapter.
 */
package unnamed;

public final class LicenseActivationTask extends LicenseClientBase
{
    private ActivationInfo licenseInfo;
    
    public LicenseActivationTask(final ActivationInfo licenseInfo) {
        this.licenseInfo = licenseInfo;
    }
    
    @Override
    public final void start4() {
        this.host.setLicenseStatus(0);
        this.host.setState(2);
        // refresh runs before setLicenseInfo, so the given info replaces whatever refresh loaded
        // instead of being replaced by it.
        TrialPeriodManager.refresh();
        TrialPeriodManager.setLicenseInfo(this.licenseInfo);
        final KmsLicenseAdapter kmsLicenseAdapter = new KmsLicenseAdapter();
        this.host.onLicenseResult(1, new LicenseResult(true, 2, null, kmsLicenseAdapter));
    }
}
