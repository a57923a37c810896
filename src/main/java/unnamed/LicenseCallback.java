/*
 * Takes raw response bytes and exposes the LicenseResult derived from them.
 */
package unnamed;

public interface LicenseCallback {
    void onResponse(byte[] response);
    
    LicenseResult getResult();
}
