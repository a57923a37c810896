/*
 * Combines the license event and state-observer callbacks with the host-side operations a license
 * client uses, such as running checkers, saving keys and supplying an Android Context.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public interface LicenseHost extends LicenseEventListener, LicenseStateObserver {
    boolean isOnline();

    void reset();

    Object getHandle();

    void revokeLicense();

    void runChecker(LicenseClientBase checker, Handler handler);

    void notifyChanged();

    void refresh();

    void setChecker(LicenseClientBase checker);

    LicenseStatus getLicense();

    void saveKey(String key);

    Context getContext();

}
