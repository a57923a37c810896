/*
 * Exposes the current license details from TrialPeriodManager. The expiry millis and the expiry
 * date both return the same computed expiry, which is 0 when no license is loaded.
 */
package unnamed;

public final class LicenseInfoProvider implements LicenseInfo2
{
    @Override
    public final long getExpiryMillis() {
        return TrialPeriodManager.getExpireTimeMillis();
    }
    
    @Override
    public final String getKeySerialNumber() {
        return TrialPeriodManager.getLicenseKeyText().toString();
    }
    
    @Override
    public final int getLicenseType() {
        return TrialPeriodManager.getLicenseType();
    }
    
    @Override
    public final long getExpiryDate() {
        return TrialPeriodManager.getExpireTimeMillis();
    }
}
