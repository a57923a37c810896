/*
 * Keeps one shared set of LogFilter listeners and runs a LogcatReaderThread while the set is
 * non-empty. Adding the first listener starts the reader. Removing the last one clears running and
 * destroys the logcat process, which ends the reader's loop. Both changes happen under the
 * listeners lock, and the reader holds the same lock while it dispatches lines.
 */
package unnamed;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LogcatMonitor {
    private static LogcatMonitor instance;
    /**
     * Shared with LogcatReaderThread, which sets it to true after starting logcat and keeps
     * looping while it stays true.
     */
    AtomicBoolean running;
    final HashSet listeners;
    /**
     * Written by the reader thread. stopReader does nothing while this field is still null.
     */
    Process logcatProcess;

    private LogcatMonitor() {
        this.listeners = new HashSet();
        this.running = new AtomicBoolean(false);
    }

    private static synchronized LogcatMonitor getInstance() {
        synchronized (LogcatMonitor.class) {
            if (instance == null) {
                instance = new LogcatMonitor();
            }
            return instance;
        }
    }

    // Extracts the tag from a "brief" logcat line, e.g. "D/Tag( 123): message".
    static String parseTag(String logLine) {
        // For "D/Tag( 123): msg", '/' is at index 1 and '(' is at index 5, which gives "Tag".
        int tagStart = logLine.indexOf('/');
        int tagEnd = logLine.indexOf('(');
        if (tagStart < 0 || tagEnd < 0 || tagEnd < tagStart) {
            return null;
        }
        // Text between the first '/' and the first '(', with pad spaces trimmed.
        return logLine.substring(tagStart + 1, tagEnd).trim();
    }

    private void startReader() {
        new LogcatReaderThread(this).start();
    }

    private void stopReader() {
        if (this.logcatProcess != null) {
            this.running.set(false);
            this.logcatProcess.destroy();
        }
    }

    public static void addListener(LogFilter lf) {
        LogcatMonitor lm = getInstance();
        synchronized (lm.listeners) {
            lm.listeners.add(lf);
            if (lm.listeners.size() == 1) {
                lm.startReader();
            }
        }
    }

    public static void removeListener(LogFilter lf) {
        LogcatMonitor lm = getInstance();
        synchronized (lm.listeners) {
            lm.listeners.remove(lf);
            if (lm.listeners.size() == 0) {
                lm.stopReader();
            }
        }
    }
}
