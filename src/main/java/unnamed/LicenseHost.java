package unnamed;

import android.content.Context;
import android.os.Handler;

public interface LicenseHost extends LicenseEventListener, LicenseStateObserver {
    boolean isOnline();

    void reset();

    Object getHandle();

    void start();

    void runChecker(LicenseClientBase checker, Handler handler);

    void notifyChanged();

    void refresh();

    void setChecker(LicenseClientBase checker);

    LicenseStatus2 getLicense();

    void saveKey(String key);

    Context getContext();

}
