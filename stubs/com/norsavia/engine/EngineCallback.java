// Stand-in for the native antivirus engine (libscan_kavd.so and its SDK), which can't be had:
// a client callback that the engine calls with a list of values and that returns its reply.
package com.norsavia.engine;

import java.util.List;

public interface EngineCallback {
    /** Null when the client gave no reply. */
    List<Object> call(List<Object> args);
}
