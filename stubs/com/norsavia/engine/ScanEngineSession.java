// Stand-in for the native antivirus engine (libscan_kavd.so and its SDK), which can't be had:
// the ScanEngine interface.
//   0 -> stops the engine's monitors; the next connection brings up a fresh engine
package com.norsavia.engine;

import java.util.List;

final class ScanEngineSession extends EngineSession {

    ScanEngineSession(EngineHost host) {
        super(host);
    }

    @Override
    protected List<Object> handle(int command, List<Object> args) {
        if (command != 0) return null;
        host.shutdown();
        return reply();
    }
}
