/*
 * Works like the first sent-SMS receiver but hands the result intent to a new SmsSentTask thread.
 */
package com.evvania.kmsdaemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.SmsSentTask;

public class SmsSentReceiverV2 extends BroadcastReceiver
{
  public void onReceive(Context context, Intent intent)
  {
    new SmsSentTask(this, intent).start();
  }
}
