// Stand-in for the native antivirus engine (libscan_kavd.so and its SDK), which can't be had.
// The original is a separate process that the app starts and reaches by the service name; this
// replacement runs in the app's process and serves the same interfaces: FileScanner, Quarantine,
// BasesStorage, Monitor, FsExplorer and ScanEngine. It works on the real files: the scanner
// matches them against the signature records of the installed bases, the quarantine moves them.
package com.norsavia.engine;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EngineHost {
    private static final Map<String, EngineHost> hosts = new HashMap<String, EngineHost>();

    private final String serviceName;
    private final List<MonitorSession> monitors = new ArrayList<MonitorSession>();
    private File basesDir;
    private Signatures bases = Signatures.EMPTY;

    private EngineHost(String serviceName) {
        this.serviceName = serviceName;
    }

    /** The engine serving this name; it comes up on the first connection. */
    public static synchronized EngineHost connect(String serviceName) {
        EngineHost host = hosts.get(serviceName);
        if (host == null) {
            host = new EngineHost(serviceName);
            hosts.put(serviceName, host);
        }
        return host;
    }

    /** A new session on the named interface, or null when the engine has no such interface. */
    public EngineSession open(String interfaceName) {
        String prefix = "com.evvania.kmsshared.ipc.antivirus.";
        if (interfaceName == null || !interfaceName.startsWith(prefix)) return null;
        String name = interfaceName.substring(prefix.length());
        if (name.equals("FileScanner")) return new FileScannerSession(this);
        if (name.equals("Quarantine")) return new QuarantineSession(this);
        if (name.equals("BasesStorage")) return new BasesStorageSession(this);
        if (name.equals("FsExplorer")) return new FsExplorerSession(this);
        if (name.equals("ScanEngine")) return new ScanEngineSession(this);
        if (name.equals("Monitor")) {
            MonitorSession monitor = new MonitorSession(this);
            synchronized (this) {
                monitors.add(monitor);
            }
            return monitor;
        }
        return null;
    }

    /** Loads the bases of a directory; they serve every scanner and monitor from now on. */
    synchronized void loadBases(File dir) {
        basesDir = dir;
        bases = Signatures.load(dir);
    }

    synchronized Signatures getBases() {
        return bases;
    }

    synchronized File getBasesDir() {
        return basesDir;
    }

    /** Stops the monitors; the next connection brings up a fresh engine. */
    void shutdown() {
        List<MonitorSession> running;
        synchronized (this) {
            running = new ArrayList<MonitorSession>(monitors);
            monitors.clear();
        }
        for (MonitorSession monitor : running) monitor.stopWatching();
        synchronized (EngineHost.class) {
            hosts.remove(serviceName);
        }
    }
}
