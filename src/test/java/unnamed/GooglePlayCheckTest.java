package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorrarex.kts.R;
import com.dorrarex.kts.gui.wizard.WizardActivity;
import com.evvania.gui.KMSMain;
import com.evvania.kmsshared.KMSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Phone;

/**
 * The Google Play licence check: from the main screen's renew button through the activation page
 * it ends unpaid (the store stand-in answers NOT_LICENSED); then the rules it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayCheckTest {
    private static final long MINUTE = 60L * 1000;

    @Test
    public void renewFromTheMainScreenEndsUnpaid() throws Exception {
        Phone.start();
        waitForCheck();
        KMSApplication app = (KMSApplication) KMSApplication.sAppContext;
        KMSMain main = Robolectric.buildActivity(KMSMain.class).setup().visible().get();
        Phone.idle();
        main.findViewById(R.id.btnRenewLicense).performClick();
        Intent toActivation = shadowOf(main).getNextStartedActivity();
        assertEquals(WizardActivity.class.getName(), toActivation.getComponent().getClassName());

        WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class, toActivation).setup().get();
        Phone.idle();
        LicenseStatus before = app.getFeatureFlags().getLicense();
        wizard.findViewById(R.id.gplay_validation).performClick();
        for (int i = 0; i < 200 && app.getFeatureFlags().getLicense() == before; i++) {
            Phone.idle();
            Thread.sleep(50);
        }
        Thread.sleep(300);
        Phone.idle();

        LicenseStatus license = app.getFeatureFlags().getLicense();
        assertEquals("the Google Play licence", 1, license.getKind());
        assertTrue(license.isExpired());
        assertFalse(license.hasFeature(13));
        assertFalse(license.hasFeature(32));
        MarketLicenseSettings market = market();
        assertEquals(0, market.getLastLicenseState());
        assertTrue("a retry is offered", market.isMarketRecoverableError());
        assertTrue("the page is done", wizard.isFinishing());
    }

    @Test
    public void aPaidAnswerGrantsAndIsCheckedAgainAfterSixteenMinutes() throws Exception {
        Phone.start();
        waitForCheck();
        KMSApplication app = (KMSApplication) KMSApplication.sAppContext;
        // The test alone plays a paid Play answer of 20 minutes ago.
        MarketLicenseSettings market = market();
        market.setLastLicenseState(3);
        market.setMarketInstallDate(System.currentTimeMillis() - 20 * MINUTE);
        market.setMarketExpireDate(System.currentTimeMillis() - MINUTE);
        market.save();
        LicenseStatus paid = app.getFeatureFlags().getLicense();
        assertFalse(paid.isExpired());
        assertTrue(paid.hasFeature(13));
        assertFalse("AV update ends with the market expiry date", paid.hasFeature(2));

        // The start (AppInitTask) re-checks a licence last confirmed more than 16 minutes ago.
        app.checkLicenseIfNeeded();
        for (int i = 0; i < 100 && market.getLastLicenseState() != 0; i++) {
            Phone.idle();
            Thread.sleep(50);
        }
        assertEquals("the re-check ended unpaid", 0, market.getLastLicenseState());
        assertTrue(app.getFeatureFlags().getLicense().isExpired());
    }

    private static MarketLicenseSettings market() {
        return (MarketLicenseSettings) SettingsRegistry.getInstance().getSection(21);
    }

    // The start's own check ends when the Play answer has been stored (last installed licence 4).
    public static void waitForCheck() throws InterruptedException {
        LicenseHistorySettings history = (LicenseHistorySettings) SettingsRegistry.getInstance().getSection(16);
        for (int i = 0; i < 200 && history.getLastInstalledLicense() != 4; i++) {
            Phone.idle();
            Thread.sleep(50);
        }
        Phone.idle();
        assertEquals(4, history.getLastInstalledLicense());
    }
}
