/*
 * Handles a sent-SMS result by passing this receiver and the intent to a new SmsSentResultThread,
 * keeping onReceive short.
 */
package com.evvania.kmsdaemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.SmsSentResultThread;

public class SmsSentReceiverV1 extends BroadcastReceiver
{
  public void onReceive(Context context, Intent intent)
  {
    new SmsSentResultThread(this, intent).start();
  }
}
