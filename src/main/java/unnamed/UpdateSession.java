package unnamed;

import com.norsavia.updater.Index;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * One download of new antivirus bases from the update server into the temporary directory.
 *
 * The source list (list.ksl) names, one a line, a component, a tab and its folder on the server;
 * empty lines and lines starting with '#' are skipped. The server is the base address set in the
 * setting (system property) com.evvania.updater.server. Each component folder holds index.txt: its
 * release date ("yyyy-MM-dd HH:mm", UTC) on the first line, then the names of its files.
 *
 * Events to the callback: -1 asks whether to stop, 0 start, 1 server chosen, 2 files downloaded
 * (the bases and an "index" with their date and total size are in the temporary directory), or 4
 * with the result when nothing is to be installed: 1 nothing new, 2 cancelled, 3 no server or
 * component, 5 download failed, 6 the files can't be written.
 */
public final class UpdateSession {
    public static final String SERVER_SETTING = "com.evvania.updater.server";

    private static final int RESULT_NOTHING_NEW = 1;
    private static final int RESULT_CANCELLED = 2;
    private static final int RESULT_NO_SOURCE = 3;
    private static final int RESULT_DOWNLOAD_FAILED = 5;
    private static final int RESULT_WRITE_FAILED = 6;

    private final Map<String, String> folders = new HashMap<String, String>();
    private final File basesDir;
    private final File tmpDir;
    private volatile int currentEvent = 0;
    private volatile int currentResult = 0;
    private volatile String serverAddress = "";

    public UpdateSession(File sourceList, File basesDir, File tmpDir) throws IOException {
        this.basesDir = basesDir;
        this.tmpDir = tmpDir;
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(sourceList), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                int tab = line.indexOf('\t');
                if (line.length() == 0 || line.startsWith("#") || tab <= 0) continue;
                folders.put(line.substring(0, tab).trim(), line.substring(tab + 1).trim());
            }
        } finally {
            reader.close();
        }
    }

    public final int getCurrentEvent() {
        return currentEvent;
    }

    public final int getCurrentResult() {
        return currentResult;
    }

    public final String getServerAddress() {
        return serverAddress;
    }

    public final void update(String[] components, UpdateCallback callback) {
        raise(callback, 0, 0);
        String server = System.getProperty(SERVER_SETTING);
        if (server == null || server.length() == 0) {
            raise(callback, 4, RESULT_NO_SOURCE);
            return;
        }
        serverAddress = server;
        raise(callback, 1, 0);

        // Every component's index is read before any download, so "nothing new" downloads nothing.
        List<String> fileUrls = new ArrayList<String>();
        List<String> fileNames = new ArrayList<String>();
        Date newest = null;
        for (String component : components) {
            if (callback.onUpdateEvent(-1, 0)) {
                raise(callback, 4, RESULT_CANCELLED);
                return;
            }
            String folder = folders.get(component);
            if (folder == null) {
                raise(callback, 4, RESULT_NO_SOURCE);
                return;
            }
            String base = server + folder + "/";
            List<String> lines = readLines(base + "index.txt");
            Date date = lines != null && lines.size() > 0 ? parseDate(lines.get(0)) : null;
            if (date == null) {
                raise(callback, 4, RESULT_DOWNLOAD_FAILED);
                return;
            }
            if (newest == null || date.after(newest)) newest = date;
            for (String name : lines.subList(1, lines.size())) {
                if (name.length() == 0) continue;
                // A name is a file of the folder, never a path.
                if (name.indexOf('/') >= 0 || name.indexOf('\\') >= 0 || name.startsWith(".")) {
                    raise(callback, 4, RESULT_DOWNLOAD_FAILED);
                    return;
                }
                fileUrls.add(base + name);
                fileNames.add(name);
            }
        }

        Index installed = (Index) ObjectFiles.loadObject(new File(basesDir, "index"));
        if (installed != null && !newest.after(installed.getDate())) {
            raise(callback, 4, RESULT_NOTHING_NEW);
            return;
        }

        if (!clearTmpDir()) {
            raise(callback, 4, RESULT_WRITE_FAILED);
            return;
        }
        long totalSize = 0;
        for (int i = 0; i < fileUrls.size(); i++) {
            if (callback.onUpdateEvent(-1, 0)) {
                clearTmpDir();
                raise(callback, 4, RESULT_CANCELLED);
                return;
            }
            File file = new File(tmpDir, fileNames.get(i));
            if (!FileDownloader.saveStreamToFile(FileDownloader.openStream(toUrl(fileUrls.get(i))), file.getPath(), null)) {
                clearTmpDir();
                raise(callback, 4, RESULT_DOWNLOAD_FAILED);
                return;
            }
            totalSize += file.length();
        }
        if (!ObjectFiles.saveObject(new File(tmpDir, "index"), new Index(newest, totalSize))) {
            clearTmpDir();
            raise(callback, 4, RESULT_WRITE_FAILED);
            return;
        }
        raise(callback, 2, 0);
    }

    private void raise(UpdateCallback callback, int event, int result) {
        currentEvent = event;
        currentResult = result;
        callback.onUpdateEvent(event, result);
    }

    private boolean clearTmpDir() {
        if (!tmpDir.isDirectory() && !tmpDir.mkdirs()) return false;
        File[] files = tmpDir.listFiles();
        if (files == null) return false;
        for (File file : files) {
            if (!file.delete()) return false;
        }
        return true;
    }

    /** The lines of a text file on the server, trimmed; null when it can't be read. */
    private static List<String> readLines(String address) {
        InputStream input = FileDownloader.openStream(toUrl(address));
        if (input == null) return null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
            try {
                List<String> lines = new ArrayList<String>();
                String line;
                while ((line = reader.readLine()) != null) lines.add(line.trim());
                return lines;
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static URL toUrl(String address) {
        try {
            return new URL(address);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    private static Date parseDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
