package com.evvania.privacyprotection.gui;

import static com.evvania.privacyprotection.gui.PrivacyProtectionTest.press;
import static com.evvania.privacyprotection.gui.PrivacyProtectionTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.CallLog;

import com.evvania.kmsshared.KMSApplication;
import com.evvania.privacyprotection.PPItemsStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Phone;
import testing.Sms;
import unnamed.ProtectionModeSettings;
import unnamed.SettingsRegistry;
import unnamed.StandInProvider;

/**
 * While hidden, a call or an SMS from a protected number (with "incoming calls" and "incoming
 * SMS" chosen) is taken out of the call log and the inbox as it arrives; unhiding puts it back,
 * the call as a new missed call, the SMS once.
 */
@RunWith(RobolectricTestRunner.class)
public class HiddenArrivalsTest {
    private static final String PROTECTED = "+15550001111";
    private static final String OTHER = "+15559990000";

    @Test
    public void callsAndSmsArrivingWhileHiddenAreKeptAndComeBackOnUnhide() throws Exception {
        KMSApplication app = (KMSApplication) KMSApplication.sAppContext;
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        StandInProvider sms = StandInProvider.sms();
        StandInProvider calls = StandInProvider.callLog();
        StandInProvider.contacts();
        Phone.start();
        PPItemsStorage.getInstance().addPhone(PROTECTED);
        ProtectionModeSettings settings = (ProtectionModeSettings) SettingsRegistry.getInstance().getSection(4);
        settings.setValue(5, Boolean.TRUE);
        settings.setValue(6, Boolean.TRUE);
        settings.save();
        press();
        assertTrue(settings.isCurrentMode());

        ContentResolver resolver = app.getContentResolver();
        resolver.insert(CallLog.Calls.CONTENT_URI, row("number", PROTECTED, "date", 3000, "type", 1, "duration", 12, "new", 0));
        resolver.insert(CallLog.Calls.CONTENT_URI, row("number", OTHER, "date", 3000, "type", 1, "duration", 12, "new", 0));
        Phone.idle();
        assertEquals(0, calls.count("calls", "number = ?", PROTECTED));
        assertEquals(1, calls.count("calls", "number = ?", OTHER));

        Sms.receive(PROTECTED, "Secret");
        // The messaging app stores its copy all the same; that copy is taken out too.
        resolver.insert(Uri.parse("content://sms"), row("address", PROTECTED, "date", 4000, "type", 1, "body", "Secret", "read", 0));
        Phone.idle();
        assertEquals(0, sms.count("sms", "address = ?", PROTECTED));

        press();
        assertEquals("back as a new missed call", 1, calls.count("calls", "number = ? AND date = 3000 AND type = 3 AND new = 1", PROTECTED));
        assertEquals(1, calls.count("calls", "number = ?", PROTECTED));
        assertEquals(1, sms.count("sms", "address = ? AND body = 'Secret' AND type = 1", PROTECTED));
        assertEquals(1, sms.count("sms", "address = ?", PROTECTED));
    }
}
