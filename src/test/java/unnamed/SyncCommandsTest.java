package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evvania.kmsshared.KMSApplication;
import com.evvania.libadminkit.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import testing.AdminServer;
import testing.Phone;

/**
 * Server commands other than settings: their results go back and the round still ends well; a
 * server that goes away in the middle of a round ends it.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SyncCommandsTest {
    private AdminServer admin;

    @After
    public void tearDown() {
        admin.close();
    }

    @Test
    public void smsToSendAreKeptAndTheRoundEnds() throws Exception {
        admin = new AdminServer();
        Phone.start();
        admin.server.addCommand(7, "<sms-array><item><sms-id>1</sms-id><sms-recipients><item>+15550001</item></sms-recipients>"
                + "<sms-body>Hello</sms-body></item></sms-array>");
        admin.sync();

        assertEquals("[SessionBegin, Heartbeat, PutResult, GetCertificates, SessionEnd]", admin.operations().toString());
        ActivationSettings activation = (ActivationSettings) SettingsRegistry.getInstance().getSection(11);
        assertTrue("the round is recorded as successful", ((Boolean) activation.getValue(17)).booleanValue());
        File saved = new File(KMSApplication.sAppContext.getDir("", 0), "aksettings.dat");
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(saved))) {
            Settings settings = (Settings) in.readObject();
            assertEquals("[SmsInfo{mSmsId='1', mSmsRecipients=[+15550001], mSmsBody='Hello'}]", settings.smsSettings.smsInfos.toString());
        }
    }

    @Test
    public void smsStatusIsAnsweredAndTheRoundEnds() throws Exception {
        admin = new AdminServer();
        Phone.start();
        admin.server.addCommand(8, "<sms-status-id-array><item><sms-id>1</sms-id><sms-recipient>+15550001</sms-recipient></item>"
                + "</sms-status-id-array>");
        admin.sync();

        assertEquals("[SessionBegin, Heartbeat, PutResult, GetCertificates, SessionEnd]", admin.operations().toString());
        // Nothing is known of this message: it is reported with the default entry.
        String answer = (String) admin.server.getRequests().get(2);
        assertTrue(answer, answer.contains("<sms-status-array><item><sms-status-id><sms-id>1</sms-id><sms-recipient>+15550001</sms-recipient>"
                + "</sms-status-id><sms-status-time>"));
        assertTrue(answer, answer.contains("<sms-status>0</sms-status><sms-final>true</sms-final>"));
    }

    @Test
    public void serverGoneInTheMiddleEndsTheRound() throws Exception {
        admin = new AdminServer();
        Phone.start();
        for (int i = 0; i < 500; i++) {
            admin.server.addCommand(1, null);
        }
        // The server goes away while it is still asking for the device's settings.
        new Thread(() -> {
            while (Collections.frequency(admin.operations(), "PutResult") < 3) {
                Thread.yield();
            }
            admin.close();
        }).start();
        admin.sync();

        ActivationSettings activation = (ActivationSettings) SettingsRegistry.getInstance().getSection(11);
        assertFalse("the round is recorded as failed", ((Boolean) activation.getValue(17)).booleanValue());
        boolean working = true;
        for (int i = 0; i < 40 && working; i++) {
            Thread.sleep(50);
            working = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                working |= thread instanceof ConnectionWorker;
            }
        }
        assertFalse("the session's thread has ended", working);
    }
}
