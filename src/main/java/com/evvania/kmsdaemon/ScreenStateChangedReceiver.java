/*
 * Tracks screen on and off in a static flag and, for each screen broadcast, starts a
 * ScreenStateTask thread handed this receiver as its Readyable; isReady then passes the new state
 * to the daemon.
 */
package com.evvania.kmsdaemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvania.kmsshared.KMSApplication;

import unnamed.ScreenStateTask;
import unnamed.Readyable;

public class ScreenStateChangedReceiver extends BroadcastReceiver implements Readyable
{
  /**
   * Volatile because onReceive writes it on the main thread while the task thread reads it in
   * isReady.
   */
  private static volatile boolean screenOn;

  public static boolean isScreenOn()
  {
    return screenOn;
  }

  public void onReceive(Context context, Intent intent)
  {
    updateScreenState(intent);
    new Thread(new ScreenStateTask(this, context)).start();
  }

  public final boolean isReady()
  {
    KMSDaemon daemon = ((KMSApplication) KMSApplication.sAppContext).getDaemon();
    if (screenOn)
    {
      daemon.onScreenOn();
    }
    else
    {
      // Screen off is reported as user presence false.
      daemon.onUserPresence(false);
    }
    return true;
  }

  private static void updateScreenState(Intent intent)
  {
    // Any action other than SCREEN_OFF counts as screen on.
    if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))
    {
      screenOn = false;
    } else
    {
      screenOn = true;
    }
  }
}
