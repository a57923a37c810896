/*
 * Keeps the home screen widget icon in step with the license state and with the widget, monitor
 * and privacy protection settings. onStateChanged stores two license flags in static atomics and
 * calls updateWidget. updateWidget recomputes the icon and pushes new RemoteViews to every
 * KMSWidget instance only when the icon differs from the last one pushed or force is set. All
 * state is static, so calls from the settings pages and license updates share it. register
 * attaches one shared instance to a LicenseController.
 */
package unnamed;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.dorrarex.kts.R;
import com.evvania.gui.widget.KMSWidget;
import com.evvania.kmsshared.KMSApplication;

import java.util.concurrent.atomic.AtomicBoolean;

public final class WidgetUpdater implements LicenseStateListener {
    /**
     * 0 means nothing has been pushed yet. Since resource ids are never 0, the first update after
     * start or after resetLastIcon always pushes.
     */
    private static int lastIconRes = 0;

    /**
     * Holds the negation of LicenseState.isActive(); false until the first state arrives.
     */
    private static AtomicBoolean statusFlag = new AtomicBoolean();

    /**
     * Holds LicenseState.isValid(); while it is false the icon is w3 whatever the settings.
     */
    private static AtomicBoolean alarmFlag = new AtomicBoolean();

    private static WidgetUpdater instance = null;

    public WidgetUpdater() {
    }

    // Picks the widget icon from the widget settings, the monitor mode and the privacy protection state.
    private static int computeIconRes() {
        int iconRes;

        // Example: alarmFlag set, widget on, mode 0, widgetPpEnabled on, section 4 in its current
        // mode and statusFlag set give w6. The same with statusFlag clear gives w4; with mode 1
        // the two results are w8 and w2.
        if (!alarmFlag.get()) {
            iconRes = R.drawable.w3;
        } else {
            GeneralSettings generalSettings =
                    (GeneralSettings) SettingsRegistry.getInstance().getSection(6);
            boolean widgetEnabled;
            boolean widgetPpEnabled;

            synchronized (GeneralSettings.class) {
                widgetEnabled = generalSettings.isWidgetEnabled();
                widgetPpEnabled = generalSettings.isWidgetPpEnabled();
            }

            int mode = ((MonitorSettings) SettingsRegistry.getInstance().getSection(5)).getMode();

            ProtectionModeSettings ppSettings =
                    (ProtectionModeSettings) SettingsRegistry.getInstance().getSection(4);

            // With the widget setting off, the icon is w9 regardless of mode and flags.
            if (!widgetEnabled) {
                iconRes = R.drawable.w9;
            } else {
                // Mode 0 selects from w3 to w6, and any other mode from w1, w2, w7 and w8. Within
                // each set, the privacy pair is used only when widgetPpEnabled is on and section 4
                // reports its current mode. statusFlag picks w5, w6, w7 or w8 over the other icon
                // of the pair.
                switch (mode) {
                    case 0: {
                        if (!widgetPpEnabled) {
                            if (statusFlag.get()) {
                                iconRes = R.drawable.w5;
                            } else {
                                iconRes = R.drawable.w3;
                            }
                        } else if (ppSettings.isCurrentMode()) {
                            if (statusFlag.get()) {
                                iconRes = R.drawable.w6;
                            } else {
                                iconRes = R.drawable.w4;
                            }
                        } else if (statusFlag.get()) {
                            iconRes = R.drawable.w5;
                        } else {
                            iconRes = R.drawable.w3;
                        }
                        break;
                    }

                    default: {
                        if (!widgetPpEnabled) {
                            if (statusFlag.get()) {
                                iconRes = R.drawable.w7;
                            } else {
                                iconRes = R.drawable.w1;
                            }
                        } else if (ppSettings.isCurrentMode()) {
                            if (statusFlag.get()) {
                                iconRes = R.drawable.w8;
                            } else {
                                iconRes = R.drawable.w2;
                            }
                        } else if (statusFlag.get()) {
                            iconRes = R.drawable.w7;
                        } else {
                            iconRes = R.drawable.w1;
                        }
                        break;
                    }
                }
            }
        }

        return iconRes;
    }

    public static void resetLastIcon() {
        // Makes the next updateWidget call push even when the icon is unchanged.
        lastIconRes = 0;
    }

    public static boolean updateWidget(Context context) {
        // Without force, an unchanged icon is not pushed again.
        return updateWidget(context, false);
    }

    public static boolean updateWidget(Context context, boolean force) {
        boolean updateNeeded = false;

        int iconRes = computeIconRes();

        if (force || iconRes != lastIconRes) {
            RemoteViews viewsUpdate = new RemoteViews(context.getPackageName(), R.layout.kms_widget);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            viewsUpdate.setImageViewResource(R.id.WidgetImage, iconRes);

            ComponentName thisWidget = new ComponentName(context, KMSWidget.class);

            // Tapping the image sends the "com.evvania.gui.widget.CLICK" broadcast.
            PendingIntent configIntent =
                    PendingIntent.getBroadcast(context, 0, new Intent("com.evvania.gui.widget.CLICK"), 0);

            viewsUpdate.setOnClickPendingIntent(R.id.WidgetImage, configIntent);

            appWidgetManager.updateAppWidget(thisWidget, viewsUpdate);

            updateNeeded = true;
            // Recorded only after updateAppWidget returns, so if the update throws, the old value
            // stays and the next call tries again.
            lastIconRes = iconRes;
        }

        return updateNeeded;
    }

    @Override
    public final void onStateChanged(LicenseState licenseState) {

        // A null state is ignored and nothing is redrawn.
        if (licenseState != null) {
            statusFlag.getAndSet(!licenseState.isActive());

            alarmFlag.getAndSet(licenseState.isValid());

            // Uses the application context because the listener holds no context of its own.
            updateWidget(KMSApplication.sAppContext);
        }
    }

    public static void register(LicenseController licenseController) {
        // Later calls reuse the instance made by the first, so register always hands the same
        // object to addListener, along with 24.
        if (instance == null) {
            instance = new WidgetUpdater();
        }

        licenseController.addListener(instance, 24);
    }
}
