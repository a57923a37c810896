package com.evvania.kmsshared.alarmscheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.evvania.kmsshared.KMSApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import testing.Phone;
import unnamed.RateSettings;
import unnamed.SettingsRegistry;

/** The alarm scheduler: an event set arms the alarm; the alarm runs the event and arms the next time. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {
    private static final long TEN_DAYS = 864000000L;

    /** The one alarm the scheduler keeps, addressed to its receiver. */
    private static ShadowAlarmManager.ScheduledAlarm schedulerAlarm() {
        AlarmManager alarms = (AlarmManager) KMSApplication.sAppContext.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (KMSAlarmBroadcastReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    private static AlarmEvent stored(int id) {
        return AlarmEventsStorage.restoreEvents(new File(KMSApplication.sAppContext.getDir("", 0), "events.dat")).getEvent(id);
    }

    @Test
    public void anEventSetRunsAtItsAlarmAndIsArmedAgain() throws Exception {
        Phone.start();
        // The start arms the bases-expired notice for the next second; it is let pass first.
        AlarmEvent basesExpired = stored(4);
        if (basesExpired != null) {
            Thread.sleep(Math.max(0, basesExpired.getNextUTCDate().getTime() - System.currentTimeMillis()) + 20);
        }
        RateSettings rate = (RateSettings) SettingsRegistry.getInstance().getSection(8);
        long due = System.currentTimeMillis() + 1000;
        rate.setValue(0, due);
        rate.setValue(1, false);
        rate.setValue(4, 2); // remind later
        rate.save();
        KMSApplication.updateRemoteState();

        ShadowAlarmManager.ScheduledAlarm alarm = schedulerAlarm();
        assertEquals(due, alarm.triggerAtTime);
        assertEquals(due, stored(5).getNextUTCDate().getTime());

        Thread.sleep(Math.max(0, due - System.currentTimeMillis()) + 50);
        AlarmManager alarms = (AlarmManager) KMSApplication.sAppContext.getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarms).fireAlarm(alarm);
        Phone.idle();
        for (int i = 0; i < 100 && !(Boolean) rate.getValue(1); i++) {
            Thread.sleep(20);
        }
        assertTrue("the rate-us event ran", (Boolean) rate.getValue(1));

        long next = stored(5).getNextUTCDate().getTime();
        assertTrue("armed ten days on", next >= due + TEN_DAYS && next < due + TEN_DAYS + 60000);
        assertNotNull(schedulerAlarm());
        assertTrue(schedulerAlarm().triggerAtTime <= next);
    }

    /** An event that only notes that it ran. */
    static final class Probe extends AlarmEvent {
        private static final long serialVersionUID = 1L;
        static final List<String> RAN = Collections.synchronizedList(new ArrayList<String>());
        private final String name;

        Probe(String name, long date, boolean runIfMissed, int priority) {
            this.name = name;
            mNextDate = new Date(date);
            mRunIfMissed = runIfMissed;
            mEventPriority = priority;
        }

        @Override
        public void updateNextTime() {
            mNextDate = new Date(mNextDate.getTime() + 1000);
        }

        @Override
        public void onStartEvent() {
            RAN.add(name);
        }
    }

    @Test
    public void dueAndLateEventsRunByPriorityAndTheNextOneIsArmed() throws Exception {
        Phone.start();
        Context app = KMSApplication.sAppContext;
        long now = System.currentTimeMillis();
        AlarmEventsStorage table = new AlarmEventsStorage(16);
        table.setEvent(0, new Probe("due", now - 5000, false, 0));
        table.setEvent(1, new Probe("due, high priority", now - 3000, false, 5));
        table.setEvent(2, new Probe("a minute late, may run late", now - 60000, true, 0));
        table.setEvent(3, new Probe("a minute late, may not", now - 60000, false, 0));
        table.setEvent(4, new Probe("in an hour", now + 3600000, false, 0));
        table.storeEvents(new File(app.getDir("", 0), "events.dat"));

        app.sendBroadcast(new Intent(app, KMSAlarmBroadcastReceiver.class));
        Phone.idle();
        for (int i = 0; i < 100 && Probe.RAN.size() < 3; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(100);
        assertEquals(Arrays.asList("due, high priority", "a minute late, may run late", "due"), Probe.RAN);
        assertEquals(now + 3600000, schedulerAlarm().triggerAtTime);
        assertEquals(now + 3600000, stored(4).getNextUTCDate().getTime());
        assertNull("past one-time events leave the table", stored(0));
    }

    @Test
    public void aBrokenEventsFileLeavesNoAlarm() throws Exception {
        Phone.start();
        Context app = KMSApplication.sAppContext;
        FileOutputStream broken = new FileOutputStream(new File(app.getDir("", 0), "events.dat"));
        broken.write("not a table".getBytes());
        broken.close();
        app.sendBroadcast(new Intent(app, KMSAlarmBroadcastReceiver.class));
        Phone.idle();
        assertNull(schedulerAlarm());
    }
}
