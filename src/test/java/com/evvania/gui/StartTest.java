package com.evvania.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorrarex.kts.R;
import com.dorrarex.kts.gui.wizard.WizardActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.PortalStandIn;
import testing.AntiTheft;
import testing.Phone;
import unnamed.AntiTheftSettings;
import unnamed.SettingsRegistry;
import unnamed.WizardPageFragment;

/**
 * The start as the phone runs it: the launcher (the secret-code screen) sends a new install into
 * the first-run wizard; the user goes through its pages, sets a secret code on one of them, and
 * the launcher then asks for that code before it opens the main screen.
 * Pictures of the screens are saved to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    private PortalStandIn portal;

    @After
    public void tearDown() {
        portal.close();
    }

    private static int page(WizardActivity wizard) {
        Phone.idle();
        return ((WizardPageFragment) wizard.getSupportFragmentManager().findFragmentById(R.id.details)).getPageIndex();
    }

    @Test
    public void aNewUserGoesThroughTheWizardAndTheLauncherAsksForTheCodeSetThere() throws Exception {
        portal = new PortalStandIn();
        AntiTheftSettings antiTheft = (AntiTheftSettings) SettingsRegistry.getInstance().getSection(2);
        antiTheft.setValue(31, portal.url());
        antiTheft.save();
        KMSEnterCodeActivity launcher = Phone.start();
        Intent toWizard = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WizardActivity.class.getName(), toWizard.getComponent().getClassName());
        ActivityController<WizardActivity> controller = Robolectric.buildActivity(WizardActivity.class, toWizard).setup().visible();
        final WizardActivity wizard = controller.get();
        assertEquals("the welcome page", 0, page(wizard));
        Phone.save(wizard, "wizard");

        wizard.findViewById(R.id.btnNext).performClick(); // accept the EULA and continue
        assertEquals("the device-admin page", 2, page(wizard));
        wizard.findViewById(R.id.btnNext).performClick();
        Intent askAdmin = shadowOf(wizard).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, askAdmin.getAction());
        AntiTheft.adminActive(); // the user activates the administrator
        shadowOf(wizard).receiveResult(askAdmin, Activity.RESULT_OK, null);

        assertEquals("the device-password page", 3, page(wizard));
        assertEquals("the system's password screen opens", DevicePolicyManager.ACTION_SET_NEW_PASSWORD,
                shadowOf(wizard).getNextStartedActivity().getAction());
        DevicePolicyManager dpm = (DevicePolicyManager) wizard.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setActivePasswordSufficient(true); // the user sets a device password
        controller.pause().resume();

        assertEquals("the secret-code page", 4, page(wizard));
        // The pages gone are still fading out: only a real screen's frames run their fades to the end.
        ((ViewGroup) wizard.findViewById(R.id.details)).clearDisappearingChildren();
        Phone.save(wizard, "wizard_code");
        ((EditText) wizard.findViewById(R.id.CodeText01)).setText("1234567");
        assertFalse("one field is not enough", wizard.findViewById(R.id.SaveButton).isEnabled());
        ((EditText) wizard.findViewById(R.id.CodeText02)).setText("1234567");
        wizard.findViewById(R.id.SaveButton).performClick();

        assertEquals("the web portal page", 7, page(wizard));
        ((EditText) wizard.findViewById(R.id.textWebPortalEmail)).setText("owner@mail.example");
        wizard.findViewById(R.id.btnCheckEmail).performClick();
        AntiTheft.await("the new-user form", () -> wizard.findViewById(R.id.LinearLayoutCaptcha).getVisibility() == View.VISIBLE);
        ((EditText) wizard.findViewById(R.id.textWebPassword)).setText("secret123");
        ((EditText) wizard.findViewById(R.id.textWebPasswordRepeat)).setText("secret123");
        ((EditText) wizard.findViewById(R.id.textDeviceName)).setText("Tablet");
        ((EditText) wizard.findViewById(R.id.wizardCaptchaText)).setText(portal.lastCaptchaText());
        wizard.findViewById(R.id.btnNewUser).performClick();
        AntiTheft.await("the wizard ends", wizard::isFinishing);
        Intent toCode = shadowOf(wizard).getNextStartedActivity();
        assertEquals(KMSEnterCodeActivity.class.getName(), toCode.getComponent().getClassName());

        KMSEnterCodeActivity code = Robolectric.buildActivity(KMSEnterCodeActivity.class, toCode).setup().visible().get();
        assertNull("the launcher asks for the code first", shadowOf(code).getNextStartedActivity());
        Phone.save(code, "code");
        int[] digits = { R.id.Button01, R.id.Button02, R.id.Button03, R.id.Button04, R.id.Button05, R.id.Button06, R.id.Button07 };
        for (int digit : digits) {
            code.findViewById(digit).performClick();
        }
        code.findViewById(R.id.ButtonEnter).performClick();
        Phone.idle();
        Intent toMain = shadowOf(code).getNextStartedActivity();
        assertEquals(KMSMain.class.getName(), toMain.getComponent().getClassName());
        KMSMain main = Robolectric.buildActivity(KMSMain.class, toMain).setup().visible().get();
        Phone.idle();
        assertNotNull("the main screen shows the components", main.findViewById(R.id.avComponent));
        Phone.save(main, "main");
    }
}
