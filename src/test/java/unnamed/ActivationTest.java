package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.dorrarex.kts.gui.wizard.WizardActivity;
import com.evvania.gui.KMSEnterCodeActivity;
import com.evvania.gui.KMSMain;
import com.evvania.kmsshared.KMSApplication;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ActivationCenterStandIn;
import testing.Phone;

/**
 * Activation with the built-in code on a new install: the wizard's activation page sends the code
 * to the activation server (the refusing stand-in, through the activation_url setting); the
 * refusal grants nothing, the Google Play check that follows ends unpaid, and the main screen shows
 * the failed validation with its retry.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {
    @Test
    public void codeActivationIsRefusedAndGrantsNothing() throws Exception {
        ActivationCenterStandIn server = new ActivationCenterStandIn();
        KMSEnterCodeActivity launcher = Phone.start();
        KMSApplication app = (KMSApplication) KMSApplication.sAppContext;
        LicenseHistorySettings history = (LicenseHistorySettings) SettingsRegistry.getInstance().getSection(16);
        history.setValue(6, server.url("/mobile_activation_family"));
        history.save();

        GooglePlayCheckTest.waitForCheck();

        // The new-install wizard (no step number), on its activation page.
        Intent toWizard = shadowOf(launcher).getNextStartedActivity();
        WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class, toWizard).setup().get();
        Phone.idle();
        wizard.getSupportFragmentManager().beginTransaction().replace(R.id.details, WizardPageFragment.newInstance(1)).commit();
        wizard.getSupportFragmentManager().executePendingTransactions();
        Phone.idle();
        LicenseStatus before = app.getFeatureFlags().getLicense();
        wizard.findViewById(R.id.gplay_validation).performClick();
        for (int i = 0; i < 200 && app.getFeatureFlags().getLicense() == before; i++) {
            Phone.idle();
            Thread.sleep(50);
        }
        Thread.sleep(300);
        Phone.idle();

        List requests = server.getRequests();
        assertEquals(1, requests.size());
        String request = (String) requests.get(0);
        assertTrue(request, request.startsWith("GET /mobile_activation_family?ACT_CODE="
                + app.getString(R.string.str_activation_code) + "&"));
        LicenseStatus license = app.getFeatureFlags().getLicense();
        assertTrue(license.isExpired());
        for (int feature : new int[] {2, 4, 13, 15, 17, 32}) {
            assertFalse("feature " + feature, license.hasFeature(feature));
        }
        assertNull("the progress dialog is gone", wizard.getSupportFragmentManager().findFragmentByTag("dialog0"));

        KMSMain main = Robolectric.buildActivity(KMSMain.class).setup().visible().get();
        Phone.idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.licenseStatusLayout).getVisibility());
        assertEquals(app.getString(R.string.str_license_validation_failed_retry),
                ((TextView) main.findViewById(R.id.licenseInfoText)).getText().toString());
        server.close();
    }
}
