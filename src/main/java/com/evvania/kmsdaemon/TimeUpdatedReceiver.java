/*
 * Forwards each time-change broadcast to every TimeListener registered through addListener, in the
 * order they were added.
 */
package com.evvania.kmsdaemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;
import java.util.Vector;

import unnamed.TimeListener;

/**
 * Receives signal that system time has changed
 */
public class TimeUpdatedReceiver extends BroadcastReceiver
{
  /**
   * Static so listeners survive across receiver instances, which the system creates per broadcast.
   */
  private static Vector listeners = new Vector();

  @Override
  public void onReceive(Context context, Intent intent)
  {
    for (Iterator iterator = listeners.iterator(); iterator.hasNext();)
    {
      TimeListener timeListener = (TimeListener) iterator.next();
      timeListener.onTimeUpdated();
    }
  }

  public static void addListener(final TimeListener listener)
  {
    // Duplicates by equals are skipped, so each listener is called once per broadcast.
    if (!listeners.contains(listener))
    {
      listeners.add(listener);
    }
  }
}
