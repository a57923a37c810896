/*
 * Read view of a license for display: kind, days and time left, expiry, state, feature checks,
 * key, tag, and expired and unsupported flags.
 */
package unnamed;

public interface LicenseStatus2 {
    int getKind();
    
    int getDaysLeft();
    
    long getRemainingTime();
    
    long getExpiryTime();
    
    LicenseState getState();
    
    boolean hasFeature(int feature);
    
    String getKey();
    
    boolean isExpired();
    
    String getTag();
    
    boolean isUnsupported();
}
