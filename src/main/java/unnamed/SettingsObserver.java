package unnamed;

import android.database.ContentObserver;

/**
 * Puts DEFAULT_PROXY back into the Wi-Fi proxy settings after any system settings change not
 * flagged as a self change.
 */
final class SettingsObserver extends ContentObserver {
    private ProxySettings proxySettings;

    SettingsObserver(ProxySettings proxySettings) {
        super(null);
        this.proxySettings = proxySettings;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (!selfChange) {
            proxySettings.syncWifiProxy(proxySettings.context.getContentResolver(), ProxySettings.DEFAULT_PROXY);
        }
    }
}
