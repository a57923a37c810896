package unnamed;

/**
 * Client of the remote ScanEngine interface, which runs the engine process as a whole.
 */
public final class ScanEngine {
    private ServiceLoader loader;
    private ServiceProxy service;
    private RemoteService engine;

    private ScanEngine() {
    }

    /**
     * Returns null when the service is missing.
     */
    public static ScanEngine create(EngineConfig config, EngineHandler handler) {
        ScanEngine scanEngine = new ScanEngine();
        return scanEngine.connect(config, handler) ? scanEngine : null;
    }

    private boolean connect(EngineConfig config, EngineHandler handler) {
        loader = new ServiceLoader(null);
        ServiceBinder binder = config.getService(handler.getServiceName(), loader);
        if (binder == null) {
            loader.release();
            return false;
        }
        service = (ServiceProxy) loader.load(binder);
        engine = (RemoteService) service.getInterface("com.evvania.kmsshared.ipc.antivirus.ScanEngine");
        if (engine == null) {
            service.release();
            loader.release();
            return false;
        }
        return true;
    }

    /**
     * Command 0: stops the engine's monitors and closes its sessions.
     */
    public final void shutdown() {
        RequestBuilder request = engine.newRequest();
        request.writeInt(0);
        request.send();
        engine.release();
        service.release();
        loader.release();
    }
}
