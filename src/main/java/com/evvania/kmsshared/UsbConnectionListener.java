/*
 * Reacts to a broadcast that carries BatteryManager.EXTRA_PLUGGED. When the value is 2
 * (BATTERY_PLUGGED_USB), it starts a new UsbConnectionThread with this receiver; a missing extra
 * reads as 0 and does nothing.
 */
package com.evvania.kmsshared;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import unnamed.UsbConnectionThread;

public class UsbConnectionListener extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		boolean usbModeEnabled = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) == 2;

		if (usbModeEnabled) {
			new UsbConnectionThread(

                    this).start();
		}
	}
}
