package testing;

import static org.junit.Assert.assertFalse;

import com.evvania.kmsshared.alarmscheduler.AkPeriodicEvent;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import standin.AdminServerStandIn;
import unnamed.ActivationSettings;
import unnamed.SettingsRegistry;

/**
 * The administration server stand-in with the test key, trusted by the device's default TLS
 * (the test class runs with @ConscryptMode(OFF), so the JVM's trust store setting applies).
 */
public final class AdminServer {
    public final AdminServerStandIn server;

    public AdminServer() throws Exception {
        File keyFile = new File(AdminServer.class.getResource("/standin/localhost.p12").toURI());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyFile)) {
            keys.load(in, "standin".toCharArray());
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, "standin".toCharArray());
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(managers.getKeyManagers(), null, null);
        server = new AdminServerStandIn(serverContext);
        System.setProperty("javax.net.ssl.trustStore", keyFile.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // The device checks the host against the names in the server's certificate.
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> {
            try {
                X509Certificate peer = (X509Certificate) session.getPeerCertificates()[0];
                return peer.getSubjectAlternativeNames().toString().contains(host);
            } catch (Exception e) {
                return false;
            }
        });
    }

    /**
     * Points the sync at the stand-in, queues one settings command (code 3) and runs the round as
     * the sync alarm does, until its end is recorded as the last run time.
     */
    public void sync(String settingsCommand) throws InterruptedException {
        server.addCommand(3, settingsCommand);
        sync();
    }

    /** Runs one round with the commands queued on the stand-in. */
    public void sync() throws InterruptedException {
        ActivationSettings activation = pointAtStandIn();
        AkPeriodicEvent alarm = new AkPeriodicEvent();
        Object lastRun = activation.getValue(16);
        alarm.onStartEvent();
        for (int i = 0; i < 300 && lastRun.equals(activation.getValue(16)); i++) {
            Phone.idle();
            Thread.sleep(50);
        }
        assertFalse("the round ended", lastRun.equals(activation.getValue(16)));
    }

    /** Sets the server address to the stand-in and marks the device as centrally managed. */
    public ActivationSettings pointAtStandIn() {
        ActivationSettings activation = (ActivationSettings) SettingsRegistry.getInstance().getSection(11);
        activation.setValue(1, server.host());
        activation.setValue(2, Integer.valueOf(server.port()));
        activation.setValue(15, Integer.valueOf(1));
        activation.save();
        return activation;
    }

    /** One pushed parameter of a settings command. */
    public static String param(String name, String type, String value) {
        return "<item><name>" + name + "</name><value><data xsi:type=\"" + type + "\">" + value + "</data></value></item>";
    }

    /** The operations the device called, in order. */
    public List<String> operations() {
        List<String> names = new ArrayList<String>();
        for (Object request : server.getRequests()) {
            String body = (String) request;
            int start = body.indexOf("<aklwngt:") + "<aklwngt:".length();
            names.add(body.substring(start, body.indexOf('>', start)));
        }
        return names;
    }

    public void close() {
        server.close();
    }
}
