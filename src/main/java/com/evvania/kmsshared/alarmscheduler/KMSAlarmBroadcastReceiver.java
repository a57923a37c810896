/*
 * Receives alarm broadcasts and passes each intent to the shared scheduler. It creates that
 * scheduler first when the static field is still null.
 */
package com.evvania.kmsshared.alarmscheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvania.kmsshared.KMSApplication;

import unnamed.AlarmEventFactory;
import unnamed.AlarmScheduler;

public class KMSAlarmBroadcastReceiver extends BroadcastReceiver {
    public KMSAlarmBroadcastReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
		if (KMSApplication.sStateManager == null) {
			// Lazy creation gives a broadcast arriving before any other setup a scheduler to
			// handle it.
			KMSApplication.sStateManager = new AlarmScheduler(context, new AlarmEventFactory());
		}
		KMSApplication.sStateManager.handleIntent(intent);

    }

}
