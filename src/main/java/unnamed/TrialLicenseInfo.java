/*
 * Fixed trial license details: type 6 and zero for both expiry values, supplied as the details of
 * TrialLicenseState.
 */
package unnamed;

public final class TrialLicenseInfo implements LicenseInfo2 {
    @Override
    public final int getLicenseType() {
        return 6;
    }

    @Override
    public final long getExpiryDate() {
        return 0;
    }

    @Override
    public final long getExpiryMillis() {
        return 0;
    }

    @Override
    public final String getKeySerialNumber() {
        return "";
    }
}
