package unnamed;

/**
 * Opens services on a connection and wraps the client's callbacks, which run on the engine's
 * thread while the request that carries them waits. The callers pass null for the context: this
 * transport needs none.
 */
public final class ServiceLoader {
    private volatile boolean released = false;

    public ServiceLoader(Object context) {
    }

    public final Object load(ServiceBinder binder) {
        if (released || binder == null) return null;
        return new ServiceProxy(binder.host);
    }

    public final HandlerStub wrap(RequestHandler handler) {
        return new HandlerStub(handler);
    }

    public final void release() {
        released = true;
    }
}
