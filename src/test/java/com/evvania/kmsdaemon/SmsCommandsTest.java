package com.evvania.kmsdaemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.widget.EditText;

import com.dorrarex.kts.R;
import com.evvania.additional.gui.SendCommandSettingsActivity;
import com.evvania.antitheft.gui.DeviceAdminLockScreenActivity;
import com.evvania.antitheft.gui.LockInfoActivity;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.selfprotection.DeviceAdmin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

import testing.AntiTheft;
import testing.Phone;
import testing.Sms;
import unnamed.AntiTheftSettings;
import unnamed.GeneralSettings;
import unnamed.ProtectionModeSettings;
import unnamed.SettingsRegistry;
import unnamed.StandInProvider;

/**
 * SMS commands as they reach the phone: an SMS_RECEIVED broadcast carrying "command:secret code".
 */
@RunWith(RobolectricTestRunner.class)
public class SmsCommandsTest {
    private static final String OWNER = "+15550001";
    private Application app;

    @Before
    public void setUp() throws Exception {
        // A phone: the start creates the privacy protection only with telephony.
        AntiTheft.telephony();
        Phone.start();
        app = (Application) KMSApplication.sAppContext;
        shadowOf(app).clearNextStartedActivities();
        AntiTheft.paid();
        AntiTheft.adminActive();
        AntiTheft.secretCode("1234");
    }

    private boolean locked() {
        Intent next = shadowOf(app).peekNextStartedActivity();
        return next != null && DeviceAdminLockScreenActivity.class.getName().equals(next.getComponent().getClassName())
                && ((GeneralSettings) SettingsRegistry.getInstance().getSection(6)).isBlocked();
    }

    private static ShadowSmsManager sms() {
        return shadowOf(SmsManager.getDefault());
    }

    /** What the system tells the device administrator after the device password is entered. */
    private void password(String action) {
        app.sendBroadcast(new Intent(action).setComponent(new ComponentName(app, DeviceAdmin.class)));
        Phone.idle();
    }

    /**
     * Blocked, every second wrong device password shows the lock screen again; the right one
     * clears the block and tells the user.
     */
    @Test
    public void blockLocksTheDeviceUntilTheDevicePasswordIsEntered() throws Exception {
        Sms.receive(OWNER, "block:1234");
        AntiTheft.await("the device is locked", this::locked);
        shadowOf(app).clearNextStartedActivities();
        GeneralSettings general = (GeneralSettings) SettingsRegistry.getInstance().getSection(6);

        password(DeviceAdminReceiver.ACTION_PASSWORD_FAILED);
        assertNull(shadowOf(app).peekNextStartedActivity());
        password(DeviceAdminReceiver.ACTION_PASSWORD_FAILED);
        assertTrue("locked again", locked());
        shadowOf(app).clearNextStartedActivities();

        password(DeviceAdminReceiver.ACTION_PASSWORD_SUCCEEDED);
        assertFalse(general.isBlocked());
        assertEquals(LockInfoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A full reset asks the device administrator to wipe the device, only while allowed by SMS. */
    @Test
    public void fullResetWipesTheDeviceOnlyWhenAllowed() throws Exception {
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        AntiTheftSettings settings = (AntiTheftSettings) SettingsRegistry.getInstance().getSection(2);
        settings.setValue(15, Boolean.FALSE);
        settings.save();
        Sms.receive(OWNER, "fullreset:1234");
        Thread.sleep(500);
        Phone.idle();
        assertEquals(0, shadowOf(dpm).getWipeCalledTimes());

        settings.setValue(15, Boolean.TRUE);
        settings.save();
        Sms.receive(OWNER, "fullreset:1234");
        AntiTheft.await("the device is wiped", () -> shadowOf(dpm).getWipeCalledTimes() == 1);
    }

    /** "hide:" turns privacy protection on, only while "switch by SMS" is chosen. */
    @Test
    public void hideTurnsPrivacyProtectionOnOnlyWhenSwitchBySmsIsOn() throws Exception {
        ProtectionModeSettings privacy = (ProtectionModeSettings) SettingsRegistry.getInstance().getSection(4);
        Sms.receive(OWNER, "hide:1234");
        Thread.sleep(500);
        Phone.idle();
        assertFalse(privacy.isCurrentMode());

        privacy.setValue(8, Boolean.TRUE);
        privacy.save();
        Sms.receive(OWNER, "hide:1234");
        AntiTheft.await("privacy protection is on", privacy::isCurrentMode);
    }

    @Test
    public void wipeDeletesContactsCallsAndMessages() throws Exception {
        StandInProvider smsStore = StandInProvider.sms();
        smsStore.insert(Uri.parse("content://sms"), row("address", "+15550002", "body", "see you", "type", "1"));
        StandInProvider calls = StandInProvider.callLog();
        calls.insert(CallLog.Calls.CONTENT_URI, row("number", "+15550002", "type", "1"));
        StandInProvider contacts = StandInProvider.contacts();
        contacts.insert(ContactsContract.RawContacts.CONTENT_URI, row("account_name", "Ann", "account_type", "local"));
        Sms.receive(OWNER, "wipe:1234");
        AntiTheft.await("personal data wiped", () -> rows(smsStore, "sms") + rows(calls, "calls") + rows(contacts, "raw_contacts") == 0);
    }

    private static ContentValues row(String... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        return values;
    }

    private static int rows(StandInProvider provider, String table) {
        Cursor cursor = provider.query(Uri.parse("content://x/" + table), null, null, null, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    @Test
    public void findRepliesWithTheLocation() throws Exception {
        Sms.receive(OWNER, "find:1234");
        AntiTheft.gpsFix(55.755800, 37.617300);
        AntiTheft.await("the location is sent back", () -> sms().getLastSentTextMessageParams() != null);
        assertEquals(OWNER, sms().getLastSentTextMessageParams().getDestinationAddress());
        assertTrue(sms().getLastSentTextMessageParams().getText(), sms().getLastSentTextMessageParams().getText().contains("55.755800,37.617300"));
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        Sms.receive(OWNER, "block:4321");
        Thread.sleep(500);
        Phone.idle();
        assertFalse(locked());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    /**
     * The send-command screen on the owner's other phone writes the command with a hash of the code;
     * the prefix is matched in any case, after spaces.
     */
    @Test
    public void theCommandFromTheSendCommandScreenIsObeyed() throws Exception {
        Intent open = new Intent(app, SendCommandSettingsActivity.class).putExtra("command", 0);
        SendCommandSettingsActivity screen = Robolectric.buildActivity(SendCommandSettingsActivity.class, open).setup().get();
        ((EditText) screen.findViewById(R.id.SendCmdPhone)).setText("+15550009");
        ((EditText) screen.findViewById(R.id.SendCmdCode)).setText("1234");
        screen.findViewById(R.id.SendCmdBtnSend).performClick();
        Phone.idle();
        String text = sms().getLastSentTextMessageParams().getText();
        assertEquals("+15550009", sms().getLastSentTextMessageParams().getDestinationAddress());
        assertTrue(text, text.startsWith("block:"));
        shadowOf(app).clearNextStartedActivities();

        Sms.receive(OWNER, "  BLOCK:" + text.substring("block:".length()));
        AntiTheft.await("the device is locked", this::locked);
    }
}
