package com.evvania.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.evvania.kmsshared.KMSApplication;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Phone;
import testing.Threats;

/**
 * The outgoing USSD guard: the phone hands call intents to the call blocker screen; a dial string
 * with '*' gets a warning first, a plain number goes on at once. While the call goes on, the guard
 * is off so the call does not come back to it; it is on again a second later.
 */
@RunWith(RobolectricTestRunner.class)
public class UssdGuardTest {
    private static Intent call(String number) {
        return new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(number)));
    }

    @Test
    public void callsReachTheGuardWhichWarnsAboutUssdCodes() throws Exception {
        Phone.start();
        Threats.paid(); // the guard is a paid feature
        shadowOf((Application) KMSApplication.sAppContext).clearNextStartedActivities();
        PackageManager packages = KMSApplication.sAppContext.getPackageManager();
        Intent ussd = call("*2767*3855#");
        assertEquals(CallBlockerActivity.class.getName(), packages.resolveActivity(ussd, 0).activityInfo.name);

        CallBlockerActivity guard = Robolectric.buildActivity(CallBlockerActivity.class, ussd).setup().get();
        assertNull("held back", shadowOf(guard).getNextStartedActivity());
        assertEquals(guard.getString(R.string.str_av_virus_detected_title),
                ((TextView) guard.findViewById(R.id.header_title)).getText().toString());
        assertTrue(((TextView) guard.findViewById(R.id.blocked_phone_number_textview)).getText().toString().contains("*2767*3855#"));
        guard.findViewById(R.id.call_button).performClick();
        Intent placed = shadowOf(guard).getNextStartedActivity();
        assertNull("handed back to the system", placed.getComponent());
        assertEquals(ussd.getData(), placed.getData());
        assertTrue(guard.isFinishing());
        assertNull("the guard steps aside for the call", packages.resolveActivity(placed, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(CallBlockerActivity.class.getName(), packages.resolveActivity(placed, 0).activityInfo.name);

        CallBlockerActivity plain = Robolectric.buildActivity(CallBlockerActivity.class, call("+15550001111")).setup().get();
        assertEquals(Uri.parse("tel:%2B15550001111"), shadowOf(plain).getNextStartedActivity().getData());
        assertTrue(plain.isFinishing());
    }
}
