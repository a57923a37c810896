package unnamed;

import android.database.ContentObserver;

/**
 * Puts DEFAULT_PROXY back into the APN after each change not flagged as a self change.
 */
final class ApnObserver extends ContentObserver {
    private ProxySettings proxySettings;

    ApnObserver(ProxySettings proxySettings) {
        super(null);
        this.proxySettings = proxySettings;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (!selfChange) {
            proxySettings.syncApnProxy(proxySettings.context.getContentResolver(), ProxySettings.DEFAULT_PROXY);
        }
    }
}
