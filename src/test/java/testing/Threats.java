package testing;

import com.evvania.kmsshared.reports.Event;
import com.evvania.kmsshared.reports.Reports;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Callable;

/** Test threat files (the record that the shipped bases hold) and the reports the jobs leave. */
public final class Threats {
    private Threats() {
    }

    /** The bytes of the first record of res/raw/avbases.txt. */
    public static byte[] testThreat() throws IOException {
        BufferedReader in = new BufferedReader(new FileReader("src/main/res/raw/avbases.txt"));
        try {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                String hex = line.substring(line.indexOf('\t') + 1).trim();
                byte[] bytes = new byte[hex.length() / 2];
                for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
                return bytes;
            }
        } finally {
            in.close();
        }
        throw new IOException("no record in avbases.txt");
    }

    public static File write(File file, byte[] content) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(content);
        } finally {
            out.close();
        }
        return file;
    }

    /** The details of each report of this id, oldest first. */
    public static List<String> reports(int id) {
        List<String> found = new ArrayList<String>();
        for (Enumeration e = Reports.getEvents(); e.hasMoreElements();) {
            Event event = (Event) e.nextElement();
            if (event.getID() == id) found.add(event.getDetails());
        }
        return found;
    }

    /** Runs the main looper until the condition holds or ten seconds pass; returns the condition. */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            Phone.idle();
            if (condition.call().booleanValue()) return true;
            Thread.sleep(50);
        }
        return condition.call().booleanValue();
    }
}
