package unnamed;

import com.norsavia.engine.EngineCallback;

import java.util.List;

/**
 * Lets the engine call a client RequestHandler; each call returns the handler's reply. After
 * release the engine's calls get no reply (null).
 */
public final class HandlerStub implements EngineCallback {
    private final RequestHandler handler;
    private volatile boolean released = false;

    HandlerStub(RequestHandler handler) {
        this.handler = handler;
    }

    @Override
    public final List<Object> call(List<Object> args) {
        if (released || handler == null) return null;
        ResponseWriter writer = new ResponseWriter();
        handler.handle(new RequestReader(args), writer);
        return writer.getValues();
    }

    public final void release() {
        released = true;
    }
}
