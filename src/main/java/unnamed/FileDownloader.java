package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Fetches a file over HTTP into a local path.
 */
public final class FileDownloader {
    static final int TIMEOUT_MS = 30000;

    private FileDownloader() {
    }

    /**
     * The body of a GET, or null when the address is null, can't be reached or does not answer
     * 200.
     */
    public static InputStream openStream(URL url) {
        if (url == null) return null;
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return null;
            }
            return connection.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies the stream into the file and closes it; a set cancel flag (null: none) stops the
     * copy. False when the stream is null, the copy fails or is cancelled.
     */
    public static boolean saveStreamToFile(InputStream input, String path, AtomicBoolean cancel) {
        if (input == null) return false;
        try {
            OutputStream output = new FileOutputStream(path);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = input.read(buffer)) > 0) {
                    if (cancel != null && cancel.get()) return false;
                    output.write(buffer, 0, n);
                }
                return true;
            } finally {
                output.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            DeviceInfo.closeInputStream(input);
        }
    }
}
