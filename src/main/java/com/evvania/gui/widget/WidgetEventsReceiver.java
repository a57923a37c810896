/*
 * Turns the widget click broadcast into a fresh start of the code entry screen, opened in mode 3
 * with the code expiration flag set.
 */
package com.evvania.gui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvania.gui.KMSEnterCodeActivity;

import unnamed.ActivityHelper;

public class WidgetEventsReceiver extends BroadcastReceiver
{
  public void onReceive(Context context, Intent aIntent)
  {
    if (aIntent.getAction().equals("com.evvania.gui.widget.CLICK"))
    {
      Intent intent = new Intent(context, KMSEnterCodeActivity.class);
      ActivityHelper.addClearTaskFlags(intent);
      intent.putExtra("com.evvania.gui.entercodemode", 3);
      intent.putExtra("com.evvania.gui.codeexpiration", true);
      // NEW_TASK is needed because the activity is started from a receiver context rather than
      // from an activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }
}
