package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evvania.gui.LicenseExpiredInfoActivity;
import com.evvania.kmsshared.DefaultActionHandler$Action;
import com.evvania.gui.KMSMain;
import com.evvania.kmsshared.KMSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Phone;

/**
 * Feature gates: without a licence a gated action opens the licence-expired screen instead of
 * running; and the rule under the gates: a revoked feature's settings go to the backup and come
 * back when the feature is granted again.
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureGateTest {
    @Test
    public void gatedActionIsRefusedWithoutALicence() throws Exception {
        Phone.start();
        GooglePlayCheckTest.waitForCheck();
        KMSMain main = Robolectric.buildActivity(KMSMain.class).setup().visible().get();
        Phone.idle();
        AppProtectionComponent protection = (AppProtectionComponent) SettingsRegistry.getInstance().getSection(9);
        boolean protectionBefore = protection.isEnabled();

        new SettingsActionHandler(main).handleAction(DefaultActionHandler$Action.ACTION_AP_TOOGLE);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LicenseExpiredInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("the toggle did not run", protectionBefore, protection.isEnabled());
    }

    @Test
    public void revokedFeatureSettingsAreKeptAndRestored() throws Exception {
        Phone.start();
        GooglePlayCheckTest.waitForCheck();
        LicenseHost host = ((KMSApplication) KMSApplication.sAppContext).getFeatureFlags();
        AntiTheftSettings antiTheft = (AntiTheftSettings) SettingsRegistry.getInstance().getSection(2);
        BackupSettings backup = (BackupSettings) SettingsRegistry.getInstance().getSection(7);
        antiTheft.setValue(0, Boolean.TRUE);
        antiTheft.save();

        host.applyState(host.getLicense().getState());
        assertFalse("block is off without feature 5", (Boolean) antiTheft.getValue(0));
        assertTrue("and kept in the backup", (Boolean) backup.getValue(3));

        // The test alone plays a paid Google Play answer.
        MarketLicenseSettings market = (MarketLicenseSettings) SettingsRegistry.getInstance().getSection(21);
        market.setLastLicenseState(3);
        market.save();
        host.applyState(host.getLicense().getState());
        assertTrue("block is back with feature 5", (Boolean) antiTheft.getValue(0));
        assertFalse((Boolean) backup.getValue(3));
    }
}
