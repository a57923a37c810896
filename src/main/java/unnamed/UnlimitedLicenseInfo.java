/*
 * Details for an unlimited license: type 1 and Long.MAX_VALUE for both expiry values, so any
 * comparison with the current time treats it as not yet expired.
 */
package unnamed;

public final class UnlimitedLicenseInfo implements LicenseInfo2 {
    @Override
    public final int getLicenseType() {
        return 1;
    }

    @Override
    public final long getExpiryDate() {
        return Long.MAX_VALUE;
    }

    @Override
    public final long getExpiryMillis() {
        return Long.MAX_VALUE;
    }

    @Override
    public final String getKeySerialNumber() {
        return "";
    }
}
