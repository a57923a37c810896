/*
 * Reads logcat output for LogcatMonitor on its own thread. run clears the log buffer, starts
 * "logcat -v brief", parses each line's tag and offers the line to the monitor's listeners while
 * holding their lock. When the stream ends, the process is destroyed. If that process produced any
 * line, the buffer is cleared and logcat is started again; a process that ended with no output
 * ends the thread. The loop stops once the monitor clears running.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;

final class LogcatReaderThread extends Thread {
    private LogcatMonitor monitor;

    LogcatReaderThread(LogcatMonitor lm) {
        this.monitor = lm;
    }

    public final void run() {
        try {
            // Clearing first means only entries written after this point reach the listeners.
            clearBuffer();
            this.monitor.logcatProcess = Runtime.getRuntime().exec("logcat -v brief");
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // running becomes true only after the process exists, so stopReader finds a process to
        // destroy.
        this.monitor.running.set(true);
        while (this.monitor.running.get()) {
            InputStream is = this.monitor.logcatProcess.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            // Logcat is restarted only if the previous process produced output.
            boolean restartLogcat = false;
            try {
                BufferedReader reader = new BufferedReader(isr);
                while (true) {
                    String str = reader.readLine();
                    // readLine returns null when logcat exits or when stopReader destroys its
                    // process.
                    if (str == null) {
                        break;
                    }
                    restartLogcat = true;
                    String tag = LogcatMonitor.parseTag(str);
                    if (tag != null) {
                        synchronized (this.monitor.listeners) {
                            Iterator iterator = this.monitor.listeners.iterator();
                            while (iterator.hasNext()) {
                                LogFilter lf = (LogFilter) iterator.next();
                                // A filter with a null tag sees every tagged line; otherwise its
                                // tag must equal the line's tag in lower case. A true result from
                                // matches ends the scan, so filters later in the set's iteration
                                // order do not see that line.
                                if (lf.getTag() == null) {
                                    if (lf.matches(str)) {
                                        break;
                                    }
                                } else if (lf.getTag().equals(tag.toLowerCase()) && lf.matches(str)) {
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            this.monitor.logcatProcess.destroy();
            if (restartLogcat) {
                try {
                    clearBuffer();
                    this.monitor.logcatProcess = Runtime.getRuntime().exec("logcat -v brief");
                } catch (IOException e3) {
                    e3.printStackTrace();
                    return;
                }
            } else {
                // The last process gave no output, so the field is cleared and the thread ends
                // without restarting.
                this.monitor.logcatProcess = null;
                return;
            }
        }
        // Reached after running turns false. It destroys the process started on the last pass and
        // clears the field.
        this.monitor.logcatProcess.destroy();
        this.monitor.logcatProcess = null;
    }

    private static void clearBuffer() throws IOException {
        // "logcat -c" clears the buffer, and waiting for it makes the clear finish before the
        // reader starts.
        Process p = Runtime.getRuntime().exec("logcat -c");
        try {
            p.waitFor();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see it; the streams are closed in
            // either case.
            Thread.currentThread().interrupt();
        } finally {
            // Closing all three streams and destroying the process frees the child's pipes,
            // whether or not the wait finished.
            DeviceInfo.closeQuietly(p.getInputStream());
            DeviceInfo.closeQuietly(p.getErrorStream());
            DeviceInfo.closeQuietly(p.getOutputStream());
            p.destroy();
        }
    }
}
