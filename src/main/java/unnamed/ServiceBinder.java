package unnamed;

import com.norsavia.engine.EngineHost;

/**
 * A connection to one engine process.
 */
public final class ServiceBinder {
    final EngineHost host;

    ServiceBinder(EngineHost host) {
        this.host = host;
    }
}
