// Stand-in for the native antivirus engine (libscan_kavd.so and its SDK), which can't be had:
// the Monitor interface. The original hooks file access; this one looks at the watched paths
// every two seconds and scans each file that appeared or changed since the last look. Files
// already there when watching starts are not scanned. For each infected file it calls the
// listener with (path, threat name); in mode 1 it deletes the file first.
//   0 workDir listener flags mode context -> 0, or -1 when the work dir can't be made
//   1 path                               -> adds a watched path
//   2 path                               -> the app's own path, left out of the watch
//   3                                    -> starts watching: 0
//   4 flags context                      -> scanner option bits (see Signatures)
//   5 mode                               -> 1 deletes infected files, other modes only report
//   6                                    -> stops watching
//   7                                    -> 1 while watching, else 0
package com.norsavia.engine;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class MonitorSession extends EngineSession implements Runnable {
    private static final long PERIOD_MS = 2000;
    private static final int MODE_DELETE = 1;

    private EngineCallback listener;
    private volatile int flags;
    private volatile int mode;
    private final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> excluded = Collections.synchronizedList(new ArrayList<String>());
    private Thread watcher;
    private final Map<String, Long> seen = new HashMap<String, Long>();

    MonitorSession(EngineHost host) {
        super(host);
    }

    @Override
    protected synchronized List<Object> handle(int command, List<Object> args) {
        switch (command) {
        case 0: {
            File workDir = new File(stringArg(args, 0));
            listener = (EngineCallback) args.get(1);
            flags = intArg(args, 2);
            mode = intArg(args, 3);
            return reply(Integer.valueOf(workDir.isDirectory() || workDir.mkdirs() ? 0 : -1));
        }
        case 1:
            if (stringArg(args, 0) != null && !paths.contains(stringArg(args, 0))) paths.add(stringArg(args, 0));
            return reply();
        case 2:
            excluded.clear();
            if (stringArg(args, 0) != null) excluded.add(stringArg(args, 0));
            return reply();
        case 3:
            if (watcher == null) {
                snapshot(false);
                watcher = new Thread(this, "engine-monitor");
                watcher.setDaemon(true);
                watcher.start();
            }
            return reply(Integer.valueOf(0));
        case 4:
            flags = intArg(args, 0);
            return reply();
        case 5:
            mode = intArg(args, 0);
            return reply();
        case 6:
            stopWatching();
            return reply();
        case 7:
            return reply(Integer.valueOf(watcher != null ? 1 : 0));
        default:
            return null;
        }
    }

    synchronized void stopWatching() {
        if (watcher != null) watcher.interrupt();
        watcher = null;
    }

    @Override
    public void close() {
        stopWatching();
    }

    @Override
    public void run() {
        Thread self = Thread.currentThread();
        while (true) {
            try {
                Thread.sleep(PERIOD_MS);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (this) {
                if (watcher != self) return;
            }
            snapshot(true);
        }
    }

    /** Records every watched file; with scan, scans those that are new or changed. */
    private void snapshot(boolean scan) {
        List<File> files = new ArrayList<File>();
        List<String> roots;
        synchronized (paths) {
            roots = new ArrayList<String>(paths);
        }
        List<String> skip;
        synchronized (excluded) {
            skip = new ArrayList<String>(excluded);
        }
        for (String root : roots) FileTree.collect(new File(root), skip, files);
        for (File file : files) {
            Long stamp = Long.valueOf(file.lastModified() ^ (file.length() << 20));
            Long old = seen.put(file.getAbsolutePath(), stamp);
            if (scan && !stamp.equals(old) && Signatures.isSelected(file, flags)) check(file);
        }
    }

    private void check(File file) {
        String threat;
        try {
            threat = host.getBases().scan(file, flags);
        } catch (IOException e) {
            return;
        }
        if (threat == null) return;
        if (mode == MODE_DELETE) file.delete();
        List<Object> args = new ArrayList<Object>();
        args.add(file.getAbsolutePath());
        args.add(threat);
        if (listener != null) listener.call(args);
    }
}
