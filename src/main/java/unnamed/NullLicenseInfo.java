/*
 * License details for no license: type 0, zero expiry values and a null serial number, used by
 * NullLicenseState.
 */
package unnamed;

public final class NullLicenseInfo implements LicenseInfo2 {
    @Override
    public final int getLicenseType() {
        return 0;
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
        return null;
    }
}
