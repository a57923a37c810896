package com.evvania.kmsdaemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvania.kmsshared.KMSApplication;

/**
 * Receives broadcasts from system on application run and notifies the application.
 */
public class StartReceiver extends BroadcastReceiver
{
  public StartReceiver()
  {
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    // Every received broadcast raises the same signal. The intent and its action are not
    // inspected.
    KMSApplication.notifySignal();
  }
}
