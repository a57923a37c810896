package com.evvania.kmsshared.alarmscheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dorrarex.kts.R;
import com.evvania.antivirus.gui.AvScanResultActivity;
import com.evvania.kmsshared.KMSApplication;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import testing.Phone;
import testing.Threats;
import unnamed.AlarmEventFactory;
import unnamed.AlarmScheduler;
import unnamed.AntivirusSettings;
import unnamed.ScanFacade;
import unnamed.SettingsRegistry;

/** The daily scan: the settings arm the alarm, and the alarm, when it rings, starts a full scan. */
@RunWith(RobolectricTestRunner.class)
public class ScheduledScanTest {
    @Test
    public void theAlarmStartsTheFullScan() throws Exception {
        Phone.start();
        Threats.paid(); // a paid feature
        KMSApplication app = (KMSApplication) KMSApplication.sAppContext;
        // The alarm rings on a whole minute and runs what is due within 15 s of it; it is set
        // for the next minute, less than 15 s ahead.
        int second = new GregorianCalendar().get(Calendar.SECOND);
        if (second < 46) Thread.sleep((46 - second) * 1000L);
        Calendar due = new GregorianCalendar();
        due.add(Calendar.MINUTE, 1);
        due.set(Calendar.SECOND, 0);
        due.set(Calendar.MILLISECOND, 0);
        AntivirusSettings settings = (AntivirusSettings) SettingsRegistry.getInstance().getSection(0);
        long lastScan = (Long) settings.getValue(8);
        settings.setValue(4, 1); // daily
        settings.setValue(5, (due.get(Calendar.HOUR_OF_DAY) * 60L + due.get(Calendar.MINUTE)) * 60000L); // time of day, read in GMT
        settings.save();
        app.refreshState();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        alarms.peekNextScheduledAlarm().operation.send();
        assertTrue("the scan starts", Threats.await(new Callable<Boolean>() {
            public Boolean call() {
                return ScanFacade.isRunning();
            }
        }));
        assertEquals(2, ScanFacade.getScanMode());
        ScanFacade.cancel();
        assertTrue("the scan ends", Threats.await(new Callable<Boolean>() {
            public Boolean call() {
                return !ScanFacade.isRunning();
            }
        }));

        Notification note = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals(app.getString(R.string.str_scheduled_scan_started), note.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotEquals(lastScan, ((Long) settings.getValue(8)).longValue());
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(AvScanResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("com_evvania_scan_result_cancelled", false));
    }

    @Test
    public void aScheduleTurnedOffStaysOffWhenARingAlreadyOnItsWayArrives() throws Exception {
        KMSApplication app = (KMSApplication) KMSApplication.sAppContext;
        AntivirusSettings settings = (AntivirusSettings) SettingsRegistry.getInstance().getSection(0);
        settings.setValue(4, 1); // daily
        settings.save();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        AlarmScheduler scheduler = new AlarmScheduler(app, new AlarmEventFactory());
        scheduler.onDecrement(0);
        assertNotNull(alarms.peekNextScheduledAlarm());
        scheduler.onIncrement(0); // the last event goes
        assertNull(alarms.peekNextScheduledAlarm());

        scheduler.handleIntent(new Intent(app, KMSAlarmBroadcastReceiver.class));
        assertNull("the removed scan is not armed again", alarms.peekNextScheduledAlarm());
    }
}
