/*
 * Reads each incoming SMS broadcast into a reader chosen by platform level and offers its sender
 * and body to one static listener. When the listener accepts the message, the broadcast is aborted
 * on newer platforms so later receivers do not get it, and notifications of the messaging package
 * are cleared through reflection. Each call to setSmsListener replaces the listener shared by all
 * receiver instances.
 */
package com.evvania.kmsdaemon;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.GsmSmsReader;
import unnamed.ResultCallback;
import unnamed.SmsReader;
import unnamed.SmsReaderBase;

/**
 * This broadcast receiver receives information about incoming sms
 */
public class SMSReceiver extends BroadcastReceiver
{
  /**
   * Static because the system makes a new receiver object per broadcast; a null value means no
   * message is ever intercepted.
   */
  private static ResultCallback smsListener;

  public static void setSmsListener(ResultCallback callback)
  {
    smsListener = callback;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    Bundle bundle = intent.getExtras();
    SmsReaderBase reader;
    if (bundle != null)
    {
      Object pdus[] = (Object[]) bundle.get("pdus");
      // API level 4 and later use SmsReader; older levels use the GSM reader.
      if (Build.VERSION.SDK_INT > 3)
      {
        reader = new SmsReader();
      }
      else
      {
        reader = new GsmSmsReader();
      }
      reader.onSmsReceived(pdus);
      if (smsListener != null)
      {
        // isValid is checked first so a message that failed to parse is never offered to the
        // listener.
        if (reader.isValid() && smsListener.check(reader.getAddress(), reader.getBody(), 0))
        {
          if (Build.VERSION.SDK_INT > 3)
          {
            // abortBroadcast only has effect on an ordered broadcast.
            abortBroadcast();
          }
          cancelMmsNotifications(context);
        }
      }
    }
  }

  private static void cancelMmsNotifications(Context context)
  {
    NotificationManager notifMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    try
    {
      // getService is not public API, so it is reached by reflection; any failure here only skips
      // the clearing, the message stays intercepted.
      Method getService = NotificationManager.class.getDeclaredMethod("getService");
      getService.setAccessible(true);
      Object service = getService.invoke(notifMgr);
      Method cancelAllNotifications = service.getClass().getDeclaredMethod("cancelAllNotifications", String.class);
      cancelAllNotifications.setAccessible(true);
      // Clears every notification posted by the com.android.mms package.
      cancelAllNotifications.invoke(service, "com.android.mms");
    }
    catch (SecurityException ignored)
    {
    }
    catch (NoSuchMethodException e)
    {
      e.printStackTrace();
    }
    catch (IllegalArgumentException e)
    {
      e.printStackTrace();
    }
    catch (IllegalAccessException e)
    {
      e.printStackTrace();
    }
    catch (InvocationTargetException ignored)
    {
    }
  }
}
