package com.evvania.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import unnamed.PolicySettings;
import unnamed.SettingsRegistry;

/**
 * Any broadcast received triggers the Wi-Fi policy check.
 */
public class WifiController extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        disableWifi(context);
    }
    
    /**
     * Registers a receiver for Wi-Fi state changes, so the policy is checked each time Wi-Fi turns
     * on. The broadcast is sticky, so the current state is checked at once as well.
     */
    public static void init(Context context) {
        context.registerReceiver(new WifiController(), new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
    }

    public static void disableWifi(Context context) {
        WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        if (wm!=null) {
            int state = wm.getWifiState();
            // Acts only while Wi-Fi is on or turning on. Disabled, disabling and unknown states
            // are left alone.
            if (state == WifiManager.WIFI_STATE_ENABLED ||
                state == WifiManager.WIFI_STATE_ENABLING) {
                PolicySettings policySection = (PolicySettings)SettingsRegistry.getInstance().getSection(15);
                // Section 15 is read only after the state check, so the registry is not touched
                // while Wi-Fi is already off.
                if (!policySection.getSystemAllowWiFi()) {
                    wm.setWifiEnabled(false);
                }
            }
        }
    }

}
