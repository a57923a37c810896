package com.evvania.privacyprotection.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.pm.PackageManager;

import com.dorrarex.kts.R;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.privacyprotection.PPItemsStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Phone;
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
}
