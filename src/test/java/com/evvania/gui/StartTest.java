package com.evvania.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorrarex.kts.R;
import com.dorrarex.kts.gui.wizard.WizardActivity;
import com.dorrarex.kts.gui.wizard.WizardFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import testing.Phone;
import unnamed.WizardPageFragment;

/**
 * The start as the phone runs it: the launcher (the secret-code screen) sends a new install into
 * the first-run wizard; once the wizard is done, the launcher opens the main screen.
 * Pictures of both screens are saved to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void newInstallShowsTheWizardAndThenTheMainScreen() throws Exception {
        KMSEnterCodeActivity launcher = Phone.start();
        Intent toWizard = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WizardActivity.class.getName(), toWizard.getComponent().getClassName());

        WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class, toWizard).setup().get();
        Phone.idle();
        WizardPageFragment page = (WizardPageFragment) wizard.getSupportFragmentManager().findFragmentById(R.id.details);
        assertNotNull("the wizard shows its first page", page);
        Phone.save(wizard, "wizard");

        // Each page, once done, asks the wizard for the next step; the last one opens the code screen.
        WizardFragment steps = (WizardFragment) wizard.getSupportFragmentManager().findFragmentById(R.id.titles);
        Intent toCode = null;
        for (int i = 0; i < 10 && toCode == null; i++) {
            steps.resumeStep();
            Phone.idle();
            toCode = shadowOf(wizard).getNextStartedActivity();
        }
        assertEquals(KMSEnterCodeActivity.class.getName(), toCode.getComponent().getClassName());
        assertTrue(wizard.isFinishing());

        KMSEnterCodeActivity code = Robolectric.buildActivity(KMSEnterCodeActivity.class, toCode).setup().get();
        Intent toMain = shadowOf(code).getNextStartedActivity();
        assertEquals(KMSMain.class.getName(), toMain.getComponent().getClassName());
        KMSMain main = Robolectric.buildActivity(KMSMain.class, toMain).setup().visible().get();
        Phone.idle();
        assertNotNull("the main screen shows the components", main.findViewById(R.id.avComponent));
        Phone.save(main, "main");
    }
}
