package com.evvania.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.evvania.additional.gui.AboutActivity;
import com.evvania.kmsshared.KMSApplication;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testing.Phone;
import unnamed.DeviceInfo;
import unnamed.GeneralSettings;
import unnamed.SettingsRegistry;

/** The secret code: set with modes 1 and 2, asked for in mode 3, and asked again after 3 idle minutes. */
@RunWith(RobolectricTestRunner.class)
public class SecretCodeTest {

    private static KMSEnterCodeActivity codeScreen(int mode) {
        Intent intent = new Intent(KMSApplication.sAppContext, KMSEnterCodeActivity.class);
        intent.putExtra("com.evvania.gui.entercodemode", mode);
        return Robolectric.buildActivity(KMSEnterCodeActivity.class, intent).setup().get();
    }

    private static void type(KMSEnterCodeActivity screen, String code) {
        int[] buttons = { R.id.Button00, R.id.Button01, R.id.Button02, R.id.Button03, R.id.Button04,
                R.id.Button05, R.id.Button06, R.id.Button07, R.id.Button08, R.id.Button09 };
        for (char digit : code.toCharArray()) {
            screen.findViewById(buttons[digit - '0']).performClick();
        }
        screen.findViewById(R.id.ButtonEnter).performClick();
        Phone.idle();
    }

    /** Forgets the screens opened so far. */
    private static void drain() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    @Test
    public void aCodeSetTwiceIsThenAskedForAndOnlyTheRightOneOpens() throws Exception {
        SettingsRegistry.getInstance().getSection(10).setValue(1, true); // the wizard is done
        Phone.start();

        KMSEnterCodeActivity set = codeScreen(1);
        type(set, "1234567");
        assertEquals(2, KMSEnterCodeActivity.getCodeMode(set));
        type(set, "1234567");
        assertTrue(set.isFinishing());
        assertTrue(((GeneralSettings) SettingsRegistry.getInstance().getSection(6)).getPasswordHash().length() > 0);

        KMSEnterCodeActivity enter = codeScreen(3);
        drain();
        type(enter, "7654321");
        assertFalse("a wrong code is refused", enter.isFinishing());
        assertNull(shadowOf(enter).getNextStartedActivity());
        assertEquals("", ((EditText) enter.findViewById(R.id.CodeText)).getText().toString());
        type(enter, "1234567");
        assertTrue(enter.isFinishing());
        assertEquals(KMSMain.class.getName(), shadowOf(enter).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void threeIdleMinutesLockTheAppAgain() throws Exception {
        SettingsRegistry.getInstance().getSection(10).setValue(1, true);
        Phone.start();
        KMSEnterCodeActivity set = codeScreen(1);
        type(set, "1234567");
        type(set, "1234567");

        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        drain();
        about.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        about.start().resume();
        assertNull("within 3 minutes nothing is asked", shadowOf(about.get()).getNextStartedActivity());

        about.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        about.start().resume();
        Intent relock = shadowOf(about.get()).getNextStartedActivity();
        assertEquals(KMSEnterCodeActivity.class.getName(), relock.getComponent().getClassName());
        assertEquals(3, relock.getIntExtra("com.evvania.gui.entercodemode", 0));

        // Backing out of the code screen does not get past it; the right code does.
        about.pause();
        ActivityController<KMSEnterCodeActivity> gate = Robolectric.buildActivity(KMSEnterCodeActivity.class, relock).setup();
        gate.get().onBackPressed();
        gate.pause().stop().destroy();
        about.resume();
        assertEquals(KMSEnterCodeActivity.class.getName(), shadowOf(about.get()).getNextStartedActivity().getComponent().getClassName());
        about.pause();
        gate = Robolectric.buildActivity(KMSEnterCodeActivity.class, relock).setup();
        type(gate.get(), "1234567");
        assertTrue(gate.get().isFinishing());
        assertNull("nothing started after the code: the screen below shows", shadowOf(gate.get()).getNextStartedActivity());
        gate.pause().stop().destroy();
        about.resume();
        assertNull(shadowOf(about.get()).getNextStartedActivity());
    }

    @Test
    public void theCodeRules() throws Exception {
        SettingsRegistry.getInstance().getSection(10).setValue(1, true);
        Phone.start();
        KMSEnterCodeActivity set = codeScreen(1);
        type(set, "123");
        assertEquals("under 4 digits is refused", 1, KMSEnterCodeActivity.getCodeMode(set));
        type(set, "4"); // the refused digits stay in the field: now 1234
        Dialog weak = ShadowDialog.getLatestDialog();
        assertTrue("4 to 6 digits asks whether a weak code will do", weak.isShowing());
        weak.findViewById(R.id.button1).performClick();
        Phone.idle();
        assertEquals(2, KMSEnterCodeActivity.getCodeMode(set));
        type(set, "4321");
        assertEquals("a repeat that differs starts again", 1, KMSEnterCodeActivity.getCodeMode(set));
        type(set, "12345678");
        type(set, "12345678");
        assertTrue(set.isFinishing());

        // Changing the code: the current one first, then the new one twice.
        KMSEnterCodeActivity change = codeScreen(4);
        type(change, "87654321");
        assertEquals("a wrong current code is refused", 4, KMSEnterCodeActivity.getCodeMode(change));
        type(change, "12345678");
        assertEquals(5, KMSEnterCodeActivity.getCodeMode(change));
        type(change, "5556667");
        type(change, "5556667");
        assertTrue(change.isFinishing());

        KMSEnterCodeActivity shown = codeScreen(9);
        assertEquals("mode 9 shows the current code", "5556667", ((TextView) shown.findViewById(R.id.currentPassword)).getText().toString());
        KMSEnterCodeActivity enter = codeScreen(3);
        type(enter, "12345678");
        assertFalse("the old code no longer opens", enter.isFinishing());
        type(enter, "5556667");
        assertTrue(enter.isFinishing());
    }

    /** A tap on the widget, as WidgetEventsReceiver opens the code screen. */
    private static KMSEnterCodeActivity widgetTap() {
        drain();
        KMSApplication.sAppContext.sendBroadcast(new Intent("com.evvania.gui.widget.CLICK"));
        Phone.idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(opened.getBooleanExtra("com.evvania.gui.codeexpiration", false));
        return Robolectric.buildActivity(KMSEnterCodeActivity.class, opened).setup().get();
    }

    @Test
    public void aShortcutAsksForTheCodeUntilItIsEnteredInThisRun() throws Exception {
        // A code set in an earlier run, as after a restart of the phone.
        SettingsRegistry.getInstance().getSection(10).setValue(1, true);
        DeviceInfo.storeSecretCode("1234567");
        Phone.start();

        KMSEnterCodeActivity first = widgetTap();
        assertFalse("the code is asked", first.isFinishing());
        type(first, "1234567");
        assertTrue(first.isFinishing());

        assertTrue("just entered: the next tap goes straight in", widgetTap().isFinishing());
    }
}
