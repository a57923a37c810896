package com.evvania.kmsdaemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.evvania.antispam.AntiSpamItem;
import com.evvania.antispam.AntiSpamStorage;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.privacyprotection.PPItemsStorage;

import java.io.File;
import java.util.Iterator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Phone;
import testing.Sms;
import unnamed.CallEvent;
import unnamed.ProtectionModeSettings;
import unnamed.SettingsRegistry;
import unnamed.SmsEvent;
import unnamed.TelephonyMonitor;

/**
 * Incoming SMS (the SMS_RECEIVED broadcast) and calls (the phone ringing) as the tablet edition
 * handles them: anti-spam filtering is off in this edition (DeviceFeatures.isRestricted() is
 * false), so a black-listed sender gets through and waits in the telephony monitor; what is
 * stopped is an SMS from a privacy-protected number while privacy protection is on.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingFilterTest {
    private KMSApplication app;
    private TelephonyMonitor monitor;
    private int passedOn;

    @Before
    public void startWithABlackListedNumber() throws Exception {
        app = (KMSApplication) KMSApplication.sAppContext;
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        Phone.start();
        monitor = app.getDaemon().getEventManager();
        AntiSpamItem item = new AntiSpamItem(1);
        item.mCellEventTypes = 3;
        item.mCellValidFields = 1;
        item.mPhoneNumberMask = "+15550001111";
        AntiSpamStorage.instance().create(item);
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(0);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                passedOn++;
            }
        }, filter);
    }

    @Test
    public void smsFromTheBlackListPassesAndPrivacyProtectionStopsAProtectedOne() {
        Sms.receive("+15550001111", "Buy now");
        assertEquals("passed on to the messaging app", 1, passedOn);
        SmsEvent waiting = (SmsEvent) monitor.getSmsEventIterator().next();
        assertEquals("+15550001111", waiting.address);
        assertEquals("Buy now", waiting.body);
        assertFalse(waiting.isBlocked());

        PPItemsStorage.getInstance().addPhone("+15550002222");
        ProtectionModeSettings privacy = (ProtectionModeSettings) SettingsRegistry.getInstance().getSection(4);
        privacy.setValue(6, Boolean.TRUE);
        privacy.setValue(1, Boolean.TRUE);
        Sms.receive("+15550002222", "Secret");
        assertTrue("kept in the privacy backup", new File(app.getFilesDir(), "pp_sms_incoming.dat").length() > 0);
        assertEquals("stopped", 1, passedOn);
        Sms.receive("+15550003333", "Hello");
        assertEquals(2, passedOn);
    }

    @Test
    public void aRingingCallFromTheBlackListIsNotEnded() {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "+15550001111");
        Phone.idle();
        Iterator calls = monitor.getCallEventIterator();
        assertTrue("the call reached the monitor", calls.hasNext());
        CallEvent ringing = (CallEvent) calls.next();
        assertEquals("+15550001111", ringing.address);
        assertEquals(CallEvent.RINGING, ringing.callType);
        assertFalse(ringing.isBlocked());
    }
}
