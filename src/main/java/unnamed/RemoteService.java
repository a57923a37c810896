package unnamed;

import com.norsavia.engine.EngineSession;

/**
 * One interface session on the engine. Requests are built with newRequest.
 */
public final class RemoteService {
    private final EngineSession session;

    RemoteService(EngineSession session) {
        this.session = session;
    }

    public final RequestBuilder newRequest() {
        return new RequestBuilder(session);
    }

    public final void release() {
        session.close();
    }
}
