package com.evvania.activation.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.dorrarex.kts.gui.wizard.WizardActivity;
import com.evvania.gui.LicenseExpiredInfoActivity;
import com.evvania.kmsshared.KMSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import testing.Phone;
import unnamed.GeneralSettings;
import unnamed.GooglePlayCheckTest;
import unnamed.SettingsRegistry;
import unnamed.WizardPageFragment;

/**
 * The licence info screen (settings, subscription item 0) shows the current licence: after the
 * start's Google Play check, which ended unpaid. The licence-expired screen offers the renewal.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LicenseInfoActivityTest {
    @Test
    public void showsTheLicenceState() throws Exception {
        Phone.start();
        GooglePlayCheckTest.waitForCheck();
        KMSApplication app = (KMSApplication) KMSApplication.sAppContext;
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        LicenseInfoActivity screen = Robolectric.buildActivity(LicenseInfoActivity.class).setup().visible().get();
        Phone.idle();
        Phone.save(screen, "license-info");

        assertEquals(app.getString(R.string.str_license_type_commercial), text(screen, R.id.lic_type));
        assertEquals("356938035643809", text(screen, R.id.lic_device_id));
        assertEquals(Integer.toString(app.getFeatureFlags().getLicense().getDaysLeft()), text(screen, R.id.lic_days));
    }

    /**
     * The licence-expired screen (what a gated action opens without a licence) says so, or that the
     * subscription key is awaited; Renew opens the wizard on its activation step.
     */
    @Test
    public void theExpiredScreenRenewsThroughTheActivationStep() throws Exception {
        Phone.start();
        LicenseExpiredInfoActivity expired = Robolectric.buildActivity(LicenseExpiredInfoActivity.class).setup().visible().get();
        assertEquals(expired.getString(R.string.lay_license_expired), ((TextView) expired.findViewById(R.id.TextView02)).getText().toString());

        expired.findViewById(R.id.ButtonExtend).performClick();
        Intent renew = shadowOf(expired).getNextStartedActivity();
        WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class, renew).setup().get();
        Phone.idle();
        WizardPageFragment page = (WizardPageFragment) wizard.getSupportFragmentManager().findFragmentById(R.id.details);
        assertEquals("the activation step", 1, page.getPageIndex());
        expired.findViewById(R.id.Button01).performClick();
        assertTrue(expired.isFinishing());

        GeneralSettings general = (GeneralSettings) SettingsRegistry.getInstance().getSection(6);
        general.setSubscrSmsWaiting(true);
        general.save();
        expired = Robolectric.buildActivity(LicenseExpiredInfoActivity.class).setup().get();
        assertEquals(expired.getString(R.string.str_subscr_waiting_for_subscription_key),
                ((TextView) expired.findViewById(R.id.TextView02)).getText().toString());
    }

    // The text of a value that the screen shows (laid out with room for it).
    private static String text(LicenseInfoActivity screen, int id) {
        TextView view = (TextView) screen.findViewById(id);
        assertTrue("shown: " + screen.getResources().getResourceEntryName(id), view.isShown() && view.getWidth() > 0);
        return view.getText().toString();
    }
}
