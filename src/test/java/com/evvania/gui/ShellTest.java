package com.evvania.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.dorrarex.kts.gui.mainwindow.AnimScrollView;
import com.dorrarex.kts.gui.wizard.WizardActivity;

import com.evvania.kmsdaemon.KMSDaemon;
import com.evvania.kmsshared.KMSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testing.AntiTheft;
import testing.Phone;
import unnamed.GeneralSettings;
import unnamed.LicenseHistorySettings;
import unnamed.SettingsRegistry;

/**
 * The shell around the protection: the start at boot, the first-run wizard's licence agreement
 * refused, and a help page opened from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /** The app's process after its first run: the Google Play licence is the installed one. */
    public static final class AfterFirstRun extends KMSApplication {
        @Override
        public void onCreate() {
            sAppContext = this;
            LicenseHistorySettings history = (LicenseHistorySettings) SettingsRegistry.getInstance().getSection(16);
            history.setLastInstalledLicense(4);
            history.save();
            super.onCreate();
        }
    }

    /** After the phone boots, BOOT_COMPLETED releases the start: the daemon is started and bound. */
    @Test
    @Config(application = AfterFirstRun.class)
    public void bootCompletedStartsAndBindsTheDaemon() throws Exception {
        KMSApplication app = (KMSApplication) KMSApplication.sAppContext;
        KMSDaemon daemon = Phone.bindDaemon();
        Thread.sleep(300);
        assertFalse("the start waits for the boot", app.isStarted());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AntiTheft.await("the application started", app::isStarted);
        assertEquals(KMSDaemon.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertSame(daemon, app.getDaemon());
    }

    /** Refusing the licence agreement closes the wizard; no step is recorded as done. */
    @Test
    public void refusingTheEulaEndsTheWizardWithNothingStored() throws Exception {
        KMSEnterCodeActivity launcher = Phone.start();
        WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        Phone.idle();
        GeneralSettings general = (GeneralSettings) SettingsRegistry.getInstance().getSection(6);
        int eulaVersion = general.getEulaVersion();

        wizard.findViewById(R.id.showEulaBtn).performClick();
        Phone.idle();
        Dialog eula = ShadowDialog.getLatestDialog();
        assertEquals(wizard.getString(R.string.str_eula_title), ((TextView) eula.findViewById(R.id.alertTitle)).getText().toString());
        eula.findViewById(R.id.button2).performClick();
        Phone.idle();
        assertTrue(wizard.isFinishing());
        assertEquals(eulaVersion, general.getEulaVersion());
        assertEquals("welcome not completed", Boolean.FALSE, general.getValue(28));
        assertEquals("wizard not done", Boolean.FALSE, SettingsRegistry.getInstance().getSection(10).getValue(1));
    }

    /** The help icon of the main screen's anti-theft panel opens the anti-theft help page. */
    @Test
    public void theMainScreensHelpIconOpensItsPage() throws Exception {
        Phone.start();
        KMSMain main = Robolectric.buildActivity(KMSMain.class).setup().visible().get();
        Phone.idle();
        ((AnimScrollView) main.findViewById(R.id.scrollView1)).getComponent(1).findViewById(R.id.helpIcon).performClick();
        KMSHelpActivity help = Robolectric.buildActivity(KMSHelpActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        WebView page = (WebView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<title>Anti-theft</title>"));
    }
}
