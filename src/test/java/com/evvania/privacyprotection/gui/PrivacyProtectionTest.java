package com.evvania.privacyprotection.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;

import com.dorrarex.kts.R;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.alarmscheduler.AlarmEventsStorage;
import com.evvania.privacyprotection.PPItemsStorage;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testing.Phone;
import testing.Threats;
import unnamed.ProtectionModeSettings;
import unnamed.SettingsRegistry;
import unnamed.StandInProvider;

/**
 * Hiding contacts, calls and SMS: with a protected number listed, the privacy screen's button
 * turns privacy protection on and moves that number's contact, call-log rows and SMS out of the
 * providers; pressed again, it turns it off and puts them back.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyProtectionTest {
    private static final String PROTECTED = "+15550001111";
    private static final String OTHER = "+15559990000";

    static ContentValues row(Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return values;
    }

    static void press() throws InterruptedException {
        PrivacyProtectionActivity screen = Robolectric.buildActivity(PrivacyProtectionActivity.class).setup().get();
        screen.findViewById(R.id.Button01).performClick();
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            Phone.idle();
        }
        assertTrue("the screen reports back when done", screen.isFinishing());
    }

    @Test
    public void hidingMovesTheProtectedNumbersRowsOutAndUnhidingBringsThemBack() throws Exception {
        KMSApplication app = (KMSApplication) KMSApplication.sAppContext;
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        StandInProvider sms = StandInProvider.sms();
        StandInProvider calls = StandInProvider.callLog();
        StandInProvider contacts = StandInProvider.contacts();
        Phone.start();

        for (String number : new String[] { PROTECTED, OTHER }) {
            sms.insertRow("sms", row("address", number, "date", 1000, "type", 1, "body", "hi from " + number, "read", 1));
            calls.insertRow("calls", row("number", number, "date", 2000, "type", 1, "duration", 30, "new", 0));
            long raw = contacts.insertRow("raw_contacts", row("account_name", "me", "account_type", "local"));
            contacts.insertRow("data", row("raw_contact_id", raw, "contact_id", raw, "mimetype", "vnd.android.cursor.item/phone_v2", "data1", number));
            contacts.insertRow("data", row("raw_contact_id", raw, "contact_id", raw, "mimetype", "vnd.android.cursor.item/name", "data1", "Name " + number));
        }
        PPItemsStorage.getInstance().addPhone(PROTECTED);
        ProtectionModeSettings settings = (ProtectionModeSettings) SettingsRegistry.getInstance().getSection(4);

        press();
        assertTrue(settings.isCurrentMode());
        assertEquals(0, sms.count("sms", "address = ?", PROTECTED));
        assertEquals(0, calls.count("calls", "number = ?", PROTECTED));
        assertEquals(0, contacts.count("data", "data1 = ?", PROTECTED));
        assertEquals(1, contacts.count("raw_contacts", null));
        assertEquals(1, sms.count("sms", "address = ?", OTHER));
        assertEquals(1, calls.count("calls", "number = ?", OTHER));

        press();
        assertFalse(settings.isCurrentMode());
        assertEquals(1, sms.count("sms", "address = ? AND body = ? AND type = 1", PROTECTED, "hi from " + PROTECTED));
        assertEquals(1, calls.count("calls", "number = ? AND date = 2000 AND duration = 30", PROTECTED));
        assertEquals(1, contacts.count("data", "data1 = ?", PROTECTED));
        assertEquals(1, contacts.count("data", "data1 = ?", "Name " + PROTECTED));
        assertEquals(2, contacts.count("raw_contacts", null));
    }

    /** The protected-numbers screen: a number typed in is added once, edited, then deleted. */
    @Test
    public void theProtectedNumbersAreAddedEditedAndDeletedOnTheirScreen() throws Exception {
        Phone.start();
        PPContactsActivity screen = Robolectric.buildActivity(PPContactsActivity.class).setup().visible().get();
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        PPItemsStorage storage = PPItemsStorage.getInstance();
        for (int i = 0; i < 2; i++) {
            screen.findViewById(R.id.Button01).performClick();
            Threats.pick(ShadowDialog.getLatestDialog(), "Enter a number");
            PPContactsActivity.getNewPhoneField(screen).setText(PROTECTED);
            ok();
        }
        assertEquals(screen.getString(R.string.str_pp_phone_exists),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertEquals(Arrays.asList(PROTECTED), storage.getPhones());
        assertEquals(1, list.getAdapter().getCount());

        list.getAdapter().getView(0, null, list).performClick();
        Threats.pick(ShadowDialog.getLatestDialog(), "Edit");
        assertEquals(PROTECTED, PPContactsActivity.getEditPhoneField(screen).getText().toString());
        PPContactsActivity.getEditPhoneField(screen).setText(OTHER);
        ok();
        assertEquals(Arrays.asList(OTHER), storage.getPhones());

        list.getAdapter().getView(0, null, list).performClick();
        Threats.pick(ShadowDialog.getLatestDialog(), "Delete");
        assertTrue(storage.isEmpty());
        assertEquals(0, list.getAdapter().getCount());
    }

    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.idle();
    }

    /**
     * With "hide when the screen locks" chosen, locking the screen hides at once once paid
     * (feature 17), not before; a delay of minutes arms the privacy alarm for then.
     */
    @Test
    public void lockingTheScreenHidesOnlyWhenPaid() throws Exception {
        KMSApplication app = (KMSApplication) KMSApplication.sAppContext;
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        Phone.start();
        ProtectionModeSettings settings = (ProtectionModeSettings) SettingsRegistry.getInstance().getSection(4);
        settings.setValue(9, Long.valueOf(0));
        settings.save();

        screen(Intent.ACTION_SCREEN_OFF);
        Thread.sleep(500);
        assertFalse("off while unpaid", settings.isCurrentMode());

        screen(Intent.ACTION_SCREEN_ON);
        Threats.paid();
        screen(Intent.ACTION_SCREEN_OFF);
        assertTrue(Threats.await(settings::isCurrentMode));

        screen(Intent.ACTION_SCREEN_ON);
        settings.setValue(9, Long.valueOf(5));
        settings.save();
        long locked = System.currentTimeMillis();
        screen(Intent.ACTION_SCREEN_OFF);
        File events = new File(app.getDir("", 0), "events.dat");
        assertTrue(Threats.await(() -> AlarmEventsStorage.restoreEvents(events).getEvent(2) != null));
        long due = AlarmEventsStorage.restoreEvents(events).getEvent(2).getNextUTCDate().getTime() - locked;
        assertTrue("five minutes on: " + due, due >= 300000 && due < 310000);
    }

    private static void screen(String action) throws InterruptedException {
        KMSApplication.sAppContext.sendBroadcast(new Intent(action));
        Phone.idle();
        Thread.sleep(200);
    }
}
