package com.evvania.rateus.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.dorrarex.components.urlchecker.UrlCategory;
import com.dorrarex.kts.R;
import com.evvania.additional.gui.AboutActivity;
import com.evvania.gui.KMSMain;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.alarmscheduler.AlarmEvent;
import com.evvania.kmsshared.alarmscheduler.AlarmEventsStorage;

import java.io.File;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Phone;
import unnamed.RateSettings;
import unnamed.SettingsRegistry;

/** Rate-us: with reminders on, the third blocked page raises the prompt on the next screen; "later" asks again in ten days. */
@RunWith(RobolectricTestRunner.class)
public class RateUsTest {

    @Test
    public void threeBlockedPagesBringThePromptAndLaterPostponesIt() throws Exception {
        Phone.start();
        KMSApplication app = (KMSApplication) KMSApplication.sAppContext;
        RateSettings rate = (RateSettings) SettingsRegistry.getInstance().getSection(8);
        rate.setValue(4, 1);
        rate.save();
        for (int i = 0; i < 3; i++) {
            app.getDaemon().getBlockPage("http://bad.example/" + i, UrlCategory.UNKNOWN).close();
        }
        assertTrue((Boolean) rate.getValue(1));

        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, KMSMain.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        Robolectric.buildActivity(AboutActivity.class).setup();
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(KMSRateUsActivity.class.getName(), prompt.getComponent().getClassName());

        KMSRateUsActivity rateUs = Robolectric.buildActivity(KMSRateUsActivity.class, prompt).setup().get();
        long before = System.currentTimeMillis();
        rateUs.findViewById(R.id.rate_close_button).performClick();
        assertTrue(rateUs.isFinishing());
        assertEquals(2, rate.getValue(4));
        assertFalse((Boolean) rate.getValue(1));
        assertTrue((Long) rate.getValue(0) >= before + 864000000L);
    }

    private static void onTop(String packageName) {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(packageName, packageName + ".Main");
        shadowOf((ActivityManager) KMSApplication.sAppContext.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
    }

    @Test
    public void thePromptWaitsUntilTheAppIsOnTopAndDontAskStopsTheReminders() throws Exception {
        Phone.start();
        KMSApplication app = (KMSApplication) KMSApplication.sAppContext;
        RateSettings rate = (RateSettings) SettingsRegistry.getInstance().getSection(8);
        rate.setValue(4, 2);
        rate.setValue(1, true);
        rate.save();
        KMSApplication.updateRemoteState();
        assertNotNull(stored(5));

        onTop("com.other.app");
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        Robolectric.buildActivity(AboutActivity.class).setup();
        assertNull("no prompt over another app", shadowOf(app).getNextStartedActivity());
        assertTrue("it is asked again later", (Boolean) rate.getValue(1));

        onTop(app.getPackageName());
        Robolectric.buildActivity(AboutActivity.class).setup();
        Intent prompt = shadowOf(app).getNextStartedActivity();
        KMSRateUsActivity rateUs = Robolectric.buildActivity(KMSRateUsActivity.class, prompt).setup().get();
        ((CheckBox) rateUs.findViewById(R.id.checkBox1)).setChecked(true); // don't ask again
        rateUs.findViewById(R.id.rate_close_button).performClick();
        assertEquals(0, rate.getValue(4));
        assertNull("the reminder alarm event is gone", stored(5));
    }

    private static AlarmEvent stored(int id) {
        return AlarmEventsStorage.restoreEvents(new File(KMSApplication.sAppContext.getDir("", 0), "events.dat")).getEvent(id);
    }
}
