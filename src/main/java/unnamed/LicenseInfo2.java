/*
 * Exposes a license's type, its two expiry values and its key serial number.
 */
package unnamed;

public interface LicenseInfo2 {
    int getLicenseType();
    
    long getExpiryDate();
    
    long getExpiryMillis();
    
    String getKeySerialNumber();
}
