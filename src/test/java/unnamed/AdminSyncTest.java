package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.evvania.kmsshared.KMSApplication;
import com.evvania.selfprotection.DeviceAdmin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import testing.AdminServer;
import testing.Phone;

/**
 * Sync with the administration server stand-in, started the way the sync alarm starts it: session
 * begin, heartbeat, the pushed command and its result, session end; the pushed settings and the
 * policy of the round are applied.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AdminSyncTest {
    private AdminServer admin;

    @After
    public void tearDown() {
        admin.close();
    }

    @Test
    public void syncAppliesPushedSettingsAndEndsTheSession() throws Exception {
        admin = new AdminServer();
        Phone.start();
        Context app = KMSApplication.sAppContext;
        ComponentName deviceAdmin = new ComponentName(app, DeviceAdmin.class);
        DevicePolicyManager policy = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(policy).setActiveAdmin(deviceAdmin);

        admin.sync("<hash/><parameters>" + AdminServer.param("dwAKSyncPeriod", "xsd:int", "120") + "</parameters>");

        assertEquals("[SessionBegin, Heartbeat, PutResult, GetCertificates, SessionEnd]", admin.operations().toString());
        ActivationSettings activation = (ActivationSettings) SettingsRegistry.getInstance().getSection(11);
        assertTrue("the round is recorded as successful", ((Boolean) activation.getValue(17)).booleanValue());
        assertEquals(120, ((Integer) activation.getValue(11)).intValue());
        // The policy that comes with every round is handed to the device administrator.
        assertEquals(6, policy.getPasswordMinimumLength(deviceAdmin));
    }

    @Test
    public void aCertificateFromTheServerResetsTheCredentials() throws Exception {
        admin = new AdminServer();
        Phone.start();
        CertificateSettings credentials = (CertificateSettings) SettingsRegistry.getInstance().getSection(20);
        credentials.setValue(0, "user");
        credentials.setValue(1, "secret");
        credentials.save();
        admin.server.addCertificate("<cert-type>1</cert-type><cert-public>UFVC</cert-public><cert-private>UFJJVg==</cert-private>");

        admin.sync();

        String request = (String) admin.server.getRequests().get(2);
        assertTrue(request, request.contains("<p_login xsi:type=\"xsd:string\">user</p_login>"));
        assertEquals("", credentials.getCertLogin());
        assertEquals("", credentials.getCertPassword());
    }
}
