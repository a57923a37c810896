package unnamed;

import com.norsavia.engine.EngineHost;

/**
 * Connects to the engine process that serves the given name.
 */
public final class ExplorerConfig implements EngineConfig {

    @Override
    public final ServiceBinder getService(String serviceName, ServiceLoader loader) {
        if (serviceName == null) return null;
        EngineHost host = EngineHost.connect(serviceName);
        return host != null ? new ServiceBinder(host) : null;
    }
}
