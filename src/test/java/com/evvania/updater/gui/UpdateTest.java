package com.evvania.updater.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dorrarex.kts.R;

import com.evvania.gui.KMSMain;
import com.evvania.kmsshared.DefaultActionHandler$Action;
import com.evvania.kmsshared.KMSApplication;
import com.norsavia.antivirus.BasesStorage;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.UpdateServerStandIn;
import testing.Phone;
import testing.Threats;
import unnamed.AntivirusSettings;
import unnamed.ProgressListener;
import unnamed.SettingsActionHandler;
import unnamed.SettingsRegistry;

/**
 * The bases update from the main screen, and the app's own update, against the update server
 * stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private UpdateServerStandIn server;

    @After
    public void tearDown() {
        System.clearProperty("com.evvania.updater.server");
        if (server != null) server.close();
    }

    @Test
    public void updateInstallsTheNewBasesOnceThenFindsNothingNew() throws Exception {
        File site = folder.newFolder("site");
        write(new File(site, "bases/kms90wm/index.txt"), "2030-01-02 03:04\nkms91.avc\n");
        write(new File(site, "bases/kms90wm/kms91.avc"), "New-Test-Threat\t6e65772d746872656174\n"); // "new-threat"
        write(new File(site, "bases/kmsh/index.txt"), "2030-01-01 00:00\n");
        server = new UpdateServerStandIn(site);
        System.setProperty("com.evvania.updater.server", server.url());
        Phone.start();
        Threats.paid(); // bases updates are a paid feature
        int before = BasesStorage.getInstance().getInfo().getRecordCount();

        update();
        assertEquals(1, Threats.reports(9).size());
        assertTrue(server.getRequests().contains("/bases/kms90wm/kms91.avc"));
        assertEquals(before + 1, BasesStorage.getInstance().getInfo().getRecordCount());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals(format.parse("2030-01-02 03:04").getTime(), BasesStorage.getInstance().getInfo().getDate());
        // The scanner knows the new threat at once.
        AntivirusSettings settings = (AntivirusSettings) SettingsRegistry.getInstance().getSection(0);
        settings.setValue(2, 3); // skip what can't be cured
        File found = write(new File(folder.getRoot(), "scan/new.bin"), "a new-threat inside");
        Threats.scanFolder(found.getParentFile());
        assertTrue(Threats.reports(3).contains(found.getPath() + ", New-Test-Threat, 60"));

        // The same release again: only the indexes are read.
        int requests = server.getRequests().size();
        update();
        assertEquals(1, Threats.reports(69).size());
        assertEquals(requests + 2, server.getRequests().size());
        assertEquals(before + 1, BasesStorage.getInstance().getInfo().getRecordCount());
    }

    @Test
    public void anUnreachableServerFailsTheUpdateAndKeepsTheBases() throws Exception {
        server = new UpdateServerStandIn(folder.newFolder("empty"));
        System.setProperty("com.evvania.updater.server", server.url());
        server.close();
        Phone.start();
        Threats.paid();
        int before = BasesStorage.getInstance().getInfo().getRecordCount();
        update();
        assertEquals(1, Threats.reports(10).size());
        assertTrue(Threats.reports(9).isEmpty());
        assertEquals(before, BasesStorage.getInstance().getInfo().getRecordCount());
    }

    @Test
    public void aNewAppVersionIsDownloadedAndOfferedForInstall() throws Exception {
        File site = folder.newFolder("site");
        write(new File(site, "app/version.txt"), "2.0.1\n");
        write(new File(site, "app/update.apk"), "the new package");
        server = new UpdateServerStandIn(site);
        System.setProperty("com.evvania.updater.server", server.url());
        Phone.start();

        KMSApplication.sAppContext.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON)); // the check runs as the screen comes on
        KMSConfirmUpdateActivity offer = Robolectric.buildActivity(KMSConfirmUpdateActivity.class, Threats.awaitStarted(KMSConfirmUpdateActivity.class)).setup().visible().get();
        String message = ((TextView) offer.findViewById(R.id.message)).getText().toString();
        assertTrue(message, message.contains("2.0.1"));
        offer.findViewById(R.id.Button02).performClick();
        Intent install = shadowOf(offer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("the new package", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
    }

    @Test
    public void anAppDownloadThatStopsMidwayFailsInsteadOfHanging() throws Exception {
        final ServerSocket site = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        new Thread(new Runnable() {
            public void run() {
                try {
                    while (true) {
                        Socket client = site.accept();
                        String request = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8")).readLine();
                        if (request.contains("version.txt")) {
                            client.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\n2.0.1\n".getBytes("UTF-8"));
                            client.close();
                        } else { // the package's first bytes, then nothing more
                            client.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 100\r\n\r\nthe new".getBytes("UTF-8"));
                        }
                    }
                } catch (IOException e) { // the site is closed
                }
            }
        }).start();
        System.setProperty("com.evvania.updater.server", "http://" + site.getInetAddress().getHostAddress() + ":" + site.getLocalPort());
        final CountDownLatch finished = new CountDownLatch(1);
        final boolean[] success = { true };
        KMSApplication.sEventDispatcher.requestUpdate(new ProgressListener() {
            public boolean onProgressChanged(int percent) {
                return false;
            }

            public void onFinished(boolean result) {
                success[0] = result;
                finished.countDown();
            }
        }, true);
        try {
            assertTrue("the download gives up", finished.await(60, TimeUnit.SECONDS));
            assertFalse(success[0]);
        } finally {
            site.close();
        }
    }

    /** Update now on the main screen; the update screen follows it to its end (report 9, 10 or 69). */
    private static void update() throws Exception {
        final int reports = Threats.reports(9).size() + Threats.reports(10).size() + Threats.reports(69).size();
        KMSMain main = Robolectric.buildActivity(KMSMain.class).setup().visible().get();
        new SettingsActionHandler(main).handleAction(DefaultActionHandler$Action.ACTION_AV_UPDATE_BASES);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(UpdateActivity.class, next).setup().visible();
        assertTrue("the update ends", Threats.await(new Callable<Boolean>() {
            public Boolean call() {
                return Threats.reports(9).size() + Threats.reports(10).size() + Threats.reports(69).size() > reports;
            }
        }));
    }

    private static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }
}
