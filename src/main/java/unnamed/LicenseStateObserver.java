/*
 * Package-private contract for registering state listeners and receiving new states or status
 * codes.
 */
package unnamed;

interface LicenseStateObserver {
    boolean addListener(LicenseStateListener obs, int flags);
    
    void applyState(LicenseState state);
    
    void setStatus(int status);
}
