package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import java.net.InetSocketAddress;

/**
 * Process-wide singleton. It points the preferred APN and Wi-Fi proxy at DEFAULT_PROXY and backs
 * up the previous values for restoreProxySettings.
 */
public final class ProxySettings {
    /**
     * Settings equal to this address are never backed up, so a restore cannot bring it back.
     */
    static final ProxyAddress DEFAULT_PROXY = new ProxyAddress("127.0.0.1", 3128);

    private static final Uri APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    private static ProxySettings instance;

    private ContentObserver apnObserver;
    private ContentObserver settingsObserver;

    private boolean hasWifiProxyRow;
    private boolean canWriteApn;

    Context context;

    private InetSocketAddress proxyAddress;
    private InetSocketAddress wifiProxyAddress;

    /**
     * The first caller's context is kept. Later contexts are ignored.
     */
    public static synchronized ProxySettings getInstance(Context context) {
        if (instance == null) {
            instance = new ProxySettings(context);
        }

        return instance;
    }

    private ProxySettings(Context context) {
        this.context = context;

        // The backup is read before loading, so values saved by an earlier run are kept.
        SettingsBackup settingsBackup = new SettingsBackup(this);
        canWriteApn = this.context.checkCallingOrSelfPermission("android.permission.WRITE_APN_SETTINGS") ==
            PackageManager.PERMISSION_GRANTED;

        loadProxySettings(settingsBackup, context.getContentResolver());

        // APN changes are only watched when this process may write them.
        if (canWriteApn) {
            apnObserver = new ApnObserver(this);
            this.context.getContentResolver().registerContentObserver(APN_URI, true, apnObserver);
        }

        settingsObserver = new SettingsObserver(this);
        this.context.getContentResolver().registerContentObserver(android.provider.Settings.System.CONTENT_URI, true, settingsObserver);
    }

    public boolean hasWifiProxy() {
        return hasWifiProxyRow;
    }

    /**
     * Both observers are removed before writing, so they do not immediately put DEFAULT_PROXY
     * back. With no backup the host is empty and the port is 0.
     */
    public synchronized void restoreProxySettings() {
        SettingsBackup settings = new SettingsBackup(this);

        if (apnObserver != null) {
            context.getContentResolver().unregisterContentObserver(apnObserver);
        }

        if (canWriteApn) {
            syncApnProxy(context.getContentResolver(),
                new ProxyAddress(settings.getString("proxy", ""), settings.getInt("port", 0)));
        }

        context.getContentResolver().unregisterContentObserver(settingsObserver);
        syncWifiProxy(context.getContentResolver(),
            new ProxyAddress(settings.getString("wifi_http_proxy", ""), settings.getInt("wifi_http_port", 0)));
    }

    private void loadProxySettings(SettingsBackup settings, ContentResolver resolver) {
        loadApnProxy(settings, resolver);
        loadWifiProxy(settings, resolver);
    }

    /**
     * Switches the APN to DEFAULT_PROXY and backs up the old value unless it is empty or already
     * the default. proxyAddress then comes from the backup, so a value from an earlier run
     * survives.
     */
    private void loadApnProxy(SettingsBackup settings, ContentResolver resolver) {
        try {
            ProxyAddress apn = syncApnProxy(resolver, DEFAULT_PROXY);
            if (!apn.isEmpty() && !apn.equals(DEFAULT_PROXY)) {
                proxyAddress = new InetSocketAddress(apn.host, apn.port);

                settings.putString("proxy", apn.host)
                    .putInt("port", apn.port)
                    .save();
            }
        } catch (Exception e) {
        }

        String backupProxy = settings.getString("proxy", "");
        if (backupProxy.length() > 0) {
            int backupProxyPort = settings.getInt("port", 0);

            proxyAddress = new InetSocketAddress(backupProxy, backupProxyPort);
        }
    }

    /**
     * Returns the first preferred APN row's proxy, or an empty host and port 0 when there is none.
     * If writing is allowed and the values differ, address goes to both the preferapn URI and the
     * row's own carriers URI. A failed port read keeps the host already set.
     */
    ProxyAddress syncApnProxy(ContentResolver resolver, ProxyAddress address) {
        ProxyAddress result = new ProxyAddress();
        Cursor cursor = resolver.query(APN_URI, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ContentValues values = new ContentValues();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    values.put(cursor.getColumnName(i), cursor.getString(i));
                }

                try {
                    String currentProxy = values.getAsString("proxy");
                    if (currentProxy != null) {
                        result.host = currentProxy;
                        result.port = values.getAsInteger("port");
                    }
                } catch (Exception e) {
                }

                if (canWriteApn && !result.equals(address)) {
                    values.put("proxy", address.host);
                    values.put("port", address.port);

                    resolver.update(APN_URI, values, null, null);
                    resolver.update(Uri.parse("content://telephony/carriers/" + cursor.getLong(cursor.getColumnIndex("_id"))),
                        values, null, null);
                }
            }
            cursor.close();
        }

        return result;
    }

    /**
     * hasWifiProxyRow is set before syncWifiProxy is called, because that method does nothing
     * without it. BookmarkBlocker.needsFallback also reads it.
     */
    private void loadWifiProxy(SettingsBackup settings, ContentResolver resolver) {
        try {
            Cursor cursor = resolver.query(
                android.provider.Settings.System.CONTENT_URI,
                new String[]{"_id", "name", "value"}, "name=\"wifi_http_proxy\"", null, null);
            if (cursor.moveToFirst()) {
                hasWifiProxyRow = true;
                ProxyAddress wifiProxy = syncWifiProxy(resolver, DEFAULT_PROXY);

                if (!wifiProxy.isEmpty() && !wifiProxy.equals(DEFAULT_PROXY)) {
                    settings.putString("wifi_http_proxy", wifiProxy.host)
                        .putInt("wifi_http_port", wifiProxy.port)
                        .save();
                }
            }
            cursor.close();
        } catch (Exception e) {
        }

        String backupProxy = settings.getString("wifi_http_proxy", "");
        if (backupProxy.length() > 0) {
            int backupPort = settings.getInt("wifi_http_port", 0);

            wifiProxyAddress = new InetSocketAddress(backupProxy, backupPort);
        }
    }

    /**
     * Returns an empty address and writes nothing when no Wi-Fi proxy row was found. The port is
     * stored as decimal text, for example 3128 as "3128".
     */
    ProxyAddress syncWifiProxy(ContentResolver resolver, ProxyAddress address) {
        ProxyAddress result = new ProxyAddress();
        if (hasWifiProxyRow) {
            try {
                String proxy = android.provider.Settings.System.getString(resolver, "wifi_http_proxy");
                if (proxy != null) {
                    result.host = proxy;
                }

                String port = android.provider.Settings.System.getString(resolver, "wifi_http_port");
                if (port != null && port.length() > 0) {
                    result.port = Integer.valueOf(port);
                }
            } catch (Exception e) {
            }

            if (!result.equals(address)) {
                android.provider.Settings.System.putString(resolver, "wifi_http_proxy", address.host);
                android.provider.Settings.System.putString(resolver, "wifi_http_port", String.valueOf(address.port));
            }
        }

        return result;
    }
}
