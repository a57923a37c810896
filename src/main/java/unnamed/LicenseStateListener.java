/*
 * Callback that receives the new LicenseState when a license state changes.
 */
package unnamed;

public interface LicenseStateListener {
    void onStateChanged(LicenseState state);
}
