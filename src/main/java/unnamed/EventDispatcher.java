package unnamed;

import android.content.Context;
import android.content.Intent;

import com.evvania.kmsshared.KMSApplication;
import com.evvania.updater.gui.KMSConfirmUpdateActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's own update. The update server (setting com.evvania.updater.server) offers in its
 * folder /app the newest version name (version.txt) and its package (update.apk). refreshState
 * checks it: a version other than the installed one, and not declined by the user
 * (UpdateSettings key 6), is downloaded (key 5 then holds it) and KMSConfirmUpdateActivity offers
 * to install it. requestUpdate downloads it again, telling the listener the progress.
 */
public final class EventDispatcher {
    private static final String APP_FOLDER = "/app/";

    private volatile String version;
    private ProgressListener listener;
    private boolean confirmShown;
    private Thread worker;

    /** The newest version name the server offered; null before a check found one. */
    public final String getVersion() {
        return version;
    }

    /** Where the downloaded package is kept. */
    public final String getUpdatePath() {
        return new File(KMSApplication.sAppContext.getDir("appupdate", Context.MODE_PRIVATE), "update.apk").getPath();
    }

    /** The listener of the running download, and whether the confirmation is on screen. */
    public final synchronized void setListener(ProgressListener listener, boolean confirmShown) {
        this.listener = listener;
        this.confirmShown = confirmShown;
    }

    /** The confirmation is on screen again. */
    public final synchronized void resume() {
        confirmShown = true;
    }

    /** Checks the server for a new version unless a check or download is running. */
    public final synchronized void refreshState() {
        start(false, false);
    }

    /** Downloads the offered version, again when force is set, telling the listener. */
    public final synchronized void requestUpdate(ProgressListener listener, boolean force) {
        this.listener = listener;
        // When a check or download runs already, its end reaches the new listener.
        start(true, force);
    }

    private boolean start(final boolean requested, final boolean force) {
        if (worker != null && worker.isAlive()) return false;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = update(requested, force);
                ProgressListener finishedListener;
                boolean showConfirm;
                synchronized (EventDispatcher.this) {
                    finishedListener = listener;
                    showConfirm = success && !requested && !confirmShown;
                }
                if (finishedListener != null) finishedListener.onFinished(success);
                if (showConfirm) showConfirmation();
            }
        }, "EventDispatcher");
        worker.start();
        return true;
    }

    /** True when the offered version's package is downloaded (and, unasked, wasn't before). */
    private boolean update(boolean requested, boolean force) {
        String server = System.getProperty(UpdateSession.SERVER_SETTING);
        if (server == null || server.length() == 0) return false;
        String offered = readVersion(server + APP_FOLDER + "version.txt");
        if (offered == null || offered.length() == 0) return false;
        version = offered;
        UpdateSettings settings = (UpdateSettings) SettingsRegistry.getInstance().getSection(3);
        File apk = new File(getUpdatePath());
        boolean loaded = offered.equals(settings.getValue(5)) && apk.exists();
        if (!requested) {
            if (offered.equals(installedVersion()) || offered.equals(settings.getValue(6)) || loaded) return false;
        } else if (loaded && !force) {
            return true;
        }
        if (!download(server + APP_FOLDER + "update.apk", apk)) return false;
        // The package installer runs as another app and must read the file.
        apk.setReadable(true, false);
        settings.setValue(5, offered);
        settings.save();
        return true;
    }

    private static String installedVersion() {
        Context context = KMSApplication.sAppContext;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    private static String readVersion(String address) {
        try {
            InputStream input = FileDownloader.openStream(new URL(address));
            if (input == null) return null;
            BufferedReader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
            try {
                String line = reader.readLine();
                return line != null ? line.trim() : null;
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Copies the package into the file; the listener's progress answer true cancels. */
    private boolean download(String address, File target) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(FileDownloader.TIMEOUT_MS);
            connection.setReadTimeout(FileDownloader.TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return false;
            }
            long length = connection.getContentLength();
            InputStream input = connection.getInputStream();
            OutputStream output;
            try {
                output = new FileOutputStream(target);
            } catch (IOException e) {
                input.close();
                connection.disconnect();
                throw e;
            }
            boolean complete = false;
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while ((n = input.read(buffer)) > 0) {
                    output.write(buffer, 0, n);
                    done += n;
                    ProgressListener current;
                    synchronized (this) {
                        current = listener;
                    }
                    if (current != null && current.onProgressChanged(length > 0 ? (int) (done * 100 / length) : 0)) return false;
                }
                complete = true;
                return true;
            } finally {
                output.close();
                input.close();
                if (!complete) target.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
            target.delete();
            return false;
        }
    }

    private void showConfirmation() {
        Intent intent = new Intent(KMSApplication.sAppContext, KMSConfirmUpdateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        KMSApplication.sAppContext.startActivity(intent);
    }
}
