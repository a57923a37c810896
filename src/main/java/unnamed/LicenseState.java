/*
 * Describes a license's status: details, start and end times, a status code, and whether it is
 * active, valid, a subscription or blocked.
 */
package unnamed;

public interface LicenseState {
    LicenseInfo2 getDetails();
    
    long getStartTime();
    
    long getEndTime();
    
    int getStatusCode();
    
    boolean isSubscription();
    
    boolean isActive();
    
    boolean isValid();
    
    boolean isBlocked();
}
