/*
 * Receives license check progress from a client: state, code and status updates, a final result,
 * or an error.
 */
package unnamed;

public interface LicenseEventListener {
    void setState(int state);
    
    void setCode(int code);
    
    void onLicenseResult(int type, LicenseResult res);
    
    void setLicenseStatus(int code);
    
    void onError(int type, int code, String msg);
}
