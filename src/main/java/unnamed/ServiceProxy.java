package unnamed;

import com.norsavia.engine.EngineHost;
import com.norsavia.engine.EngineSession;

/**
 * The services of one engine process. Each interface fetched is a new session on it.
 */
public final class ServiceProxy {
    private final EngineHost host;

    ServiceProxy(EngineHost host) {
        this.host = host;
    }

    /**
     * Null when the engine has no interface of that name.
     */
    public final Object getInterface(String interfaceName) {
        EngineSession session = host.open(interfaceName);
        return session != null ? new RemoteService(session) : null;
    }

    public final void release() {
    }
}
