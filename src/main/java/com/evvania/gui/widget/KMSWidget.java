/*
 * Widget provider that hands all work to WidgetUpdater: it clears the remembered icon when the
 * first widget is added and when the last is removed, and asks for a full update on every refresh.
 */
package com.evvania.gui.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import unnamed.WidgetUpdater;

public class KMSWidget extends AppWidgetProvider
{
  public void onEnabled(Context context)
  {
    super.onEnabled(context);
    WidgetUpdater.resetLastIcon();
  }

  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
  {
    // The widget ids are not used; every refresh updates through WidgetUpdater with the true flag.
    WidgetUpdater.updateWidget(context, true);
  }

  public void onDisabled(Context context)
  {
    WidgetUpdater.resetLastIcon();
    super.onDisabled(context);
  }
}
