package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import testing.AdminServer;
import testing.Phone;

/**
 * The licence check stays in force for central management: once the trial has run out, the
 * round still completes but the server's settings are not taken.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SyncLicenceTest {
    private AdminServer admin;

    @After
    public void tearDown() {
        admin.close();
    }

    @Test
    public void expiredTrialTakesNoSettingsFromTheServer() throws Exception {
        admin = new AdminServer();
        Phone.start();
        ActivationSettings activation = (ActivationSettings) SettingsRegistry.getInstance().getSection(11);
        // Installed ten days ago: the three-day trial is over.
        activation.setValue(4, Long.valueOf(System.currentTimeMillis() - 10L * 24 * 3600 * 1000));
        activation.save();

        admin.sync("<hash/><parameters>" + AdminServer.param("dwAKSyncPeriod", "xsd:int", "120") + "</parameters>");

        assertEquals("[SessionBegin, Heartbeat, PutResult, GetCertificates, SessionEnd]", admin.operations().toString());
        assertTrue("the round is recorded as successful", ((Boolean) activation.getValue(17)).booleanValue());
        assertEquals("the sync period stays", 360, ((Integer) activation.getValue(11)).intValue());
    }
}
