package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dorrarex.kts.R;
import com.dorrarex.kts.gui.wizard.WizardActivity;
import com.evvania.gui.KMSEnterCodeActivity;
import com.evvania.kmsshared.KMSApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.PortalStandIn;
import testing.AntiTheft;
import testing.Phone;

/**
 * The web portal registration page of the wizard, against the portal stand-in: a new e-mail gets
 * the new-user form with a captcha; a wrong captcha is refused with a new one; the right one
 * creates the account and registers this device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebPortalRegistrationTest {
    private PortalStandIn portal;

    @After
    public void tearDown() {
        portal.close();
    }

    @Test
    public void aNewUserRegistersThisDevice() throws Exception {
        portal = new PortalStandIn();
        final AntiTheftSettings settings = (AntiTheftSettings) SettingsRegistry.getInstance().getSection(2);
        settings.setValue(31, portal.url());
        settings.save();
        // The wizard was left at its last step, the web portal registration, and resumes there.
        WizardSettings wizardSettings = (WizardSettings) SettingsRegistry.getInstance().getSection(10);
        wizardSettings.setValue(0, Integer.valueOf(7));
        wizardSettings.save();
        KMSEnterCodeActivity launcher = Phone.start();
        AntiTheft.paid();

        Intent open = shadowOf(launcher).getNextStartedActivity();
        final WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class, open).setup().visible().get();
        Phone.idle();
        ((EditText) wizard.findViewById(R.id.textWebPortalEmail)).setText("owner@mail.example");
        wizard.findViewById(R.id.btnCheckEmail).performClick();
        AntiTheft.await("the new-user form", () -> wizard.findViewById(R.id.LinearLayoutCaptcha).getVisibility() == View.VISIBLE);
        Phone.save(wizard, "web_registration");

        ((EditText) wizard.findViewById(R.id.textWebPassword)).setText("secret123");
        ((EditText) wizard.findViewById(R.id.textWebPasswordRepeat)).setText("secret123");
        ((EditText) wizard.findViewById(R.id.textDeviceName)).setText("Tablet");
        ((EditText) wizard.findViewById(R.id.wizardCaptchaText)).setText("wrong");
        wizard.findViewById(R.id.btnNewUser).performClick();
        AntiTheft.await("a wrong captcha is refused", () -> wizard.findViewById(R.id.LinearLayoutCaptchaError).getVisibility() == View.VISIBLE);

        ((EditText) wizard.findViewById(R.id.wizardCaptchaText)).setText(portal.lastCaptchaText());
        wizard.findViewById(R.id.btnNewUser).performClick();
        AntiTheft.await("the device is registered", () -> !StringUtils.isEmpty(settings.getWebRegSyncId()));
        assertEquals("owner@mail.example", portal.accountOf(settings.getWebRegSyncId()));
        assertTrue(KMSApplication.getAntiThiefFacade().isEnabled());
        assertEquals("the wizard ends", KMSEnterCodeActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
        String recovery = ((GeneralSettings) SettingsRegistry.getInstance().getSection(6)).getRecoveryCode();
        assertNotNull(recovery);
        assertEquals(16, recovery.length());
    }
}
