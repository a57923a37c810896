package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.dorrarex.kts.R;
import com.evvania.activation.gui.SubscriptionErrorActivity;
import com.evvania.kmsshared.KMSApplication;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SmsPaymentStandIn;
import testing.AntiTheft;
import testing.Sms;
import testing.Phone;

/**
 * The SMS subscription: the renewal asks the SMS payment service (the stand-in, through the
 * sms_payment_info_url setting) for its number and terms; it answers unpaid, so nothing is stored,
 * no terms are shown, no SMS is awaited and no feature comes. Then the key SMS: the service's
 * refusal in place of a key is shown and changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    @Test
    public void paymentServiceRefusesAndNothingIsSubscribed() throws Exception {
        SmsPaymentStandIn server = new SmsPaymentStandIn();
        Phone.start();
        GooglePlayCheckTest.waitForCheck();
        KMSApplication app = (KMSApplication) KMSApplication.sAppContext;
        LicenseHistorySettings history = (LicenseHistorySettings) SettingsRegistry.getInstance().getSection(16);
        history.setValue(7, server.url("/sms-payment-info"));
        history.save();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("250991234567890");
        LicenseStatus before = app.getFeatureFlags().getLicense();
        shadowOf(app).clearNextStartedActivities();

        app.resetAndRefresh(null, null, false);
        for (int i = 0; i < 100 && server.getRequests().isEmpty(); i++) {
            Phone.idle();
            Thread.sleep(50);
        }
        Thread.sleep(300);
        Phone.idle();

        List requests = server.getRequests();
        assertEquals(1, requests.size());
        assertTrue((String) requests.get(0), ((String) requests.get(0)).startsWith("GET /sms-payment-info?mcc=250&mnc=99"));
        GeneralSettings general = (GeneralSettings) SettingsRegistry.getInstance().getSection(6);
        assertEquals("", general.getSubscrSmsNumber());
        assertFalse(general.isSubscrOn());
        assertFalse(general.isSubscrSmsWaiting());
        assertNull("no terms screen", shadowOf(app).getNextStartedActivity());
        assertTrue(before == app.getFeatureFlags().getLicense());
        assertFalse(app.getFeatureFlags().getLicense().hasFeature(13));
        server.close();
    }

    @Test
    public void refusedKeySmsIsShownAndGrantsNothing() throws Exception {
        Phone.start();
        GooglePlayCheckTest.waitForCheck();
        AntiTheft.telephony();
        KMSApplication app = (KMSApplication) KMSApplication.sAppContext;
        // Terms accepted and the purchase SMS sent to the service's number: the key is awaited.
        GeneralSettings general = (GeneralSettings) SettingsRegistry.getInstance().getSection(6);
        general.setSubscrSmsNumber("+79991234567");
        general.setSubscrOn(true);
        general.setSubscrSmsWaiting(true);
        general.save();
        LicenseStatus before = app.getFeatureFlags().getLicense();
        shadowOf(app).clearNextStartedActivities();

        // The service's answer: "incorrect code" instead of a key.
        Sms.receive("+79991234567", "KLA:622");
        for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            Phone.idle();
            Thread.sleep(50);
        }

        Intent error = shadowOf(app).getNextStartedActivity();
        assertEquals(SubscriptionErrorActivity.class.getName(), error.getComponent().getClassName());
        assertEquals(app.getString(R.string.str_activation_incorrect_code), error.getStringExtra("errorMessage"));
        assertFalse("no longer waiting", general.isSubscrSmsWaiting());
        assertTrue(before == app.getFeatureFlags().getLicense());
        assertFalse(app.getFeatureFlags().getLicense().hasFeature(13));
    }
}
