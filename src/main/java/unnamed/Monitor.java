package unnamed;

/**
 * Client of the remote Monitor interface: the engine watches the added paths and calls the
 * listener with (object, threat) for each infected file it finds. Every request writes its
 * command code first.
 */
public final class Monitor {
    private ServiceLoader loader;
    private ServiceProxy service;
    private RemoteService monitor;
    private HandlerStub listenerStub;

    private Monitor() {
    }

    /**
     * Returns null when the service is missing or initialization fails.
     */
    public static Monitor create(ExplorerConfig config, String workDir, RequestHandler listener,
            ConnectionParams connectionParams, int flags, int mode, int context) {
        Monitor monitor = new Monitor();
        return monitor.connect(config, workDir, listener, connectionParams, flags, mode, context) ? monitor : null;
    }

    /**
     * Command 0 with the work dir, the listener, the flags, the mode and the option context.
     * Success needs an OK response whose int is 0.
     */
    private boolean connect(ExplorerConfig config, String workDir, RequestHandler listener,
            ConnectionParams connectionParams, int flags, int mode, int context) {
        loader = new ServiceLoader(null);
        ServiceBinder binder = config.getService(connectionParams.getServiceName(), loader);
        if (binder == null) return false;
        service = (ServiceProxy) loader.load(binder);
        monitor = (RemoteService) service.getInterface("com.evvania.kmsshared.ipc.antivirus.Monitor");
        if (monitor == null) return false;

        listenerStub = loader.wrap(listener);
        RequestBuilder request = monitor.newRequest();
        request.writeInt(0);
        request.writeString(workDir);
        request.writeHandler(listenerStub);
        request.writeInt(flags);
        request.writeInt(mode);
        request.writeInt(context);
        Response response = request.send();
        return response.isOk() && response.getInt() == 0;
    }

    public final void addPath(String path) {
        RequestBuilder request = monitor.newRequest();
        request.writeInt(1);
        request.writeString(path);
        request.send();
    }

    /**
     * The app's own directory, which the engine leaves out of the watch.
     */
    public final void setPath(String path) {
        RequestBuilder request = monitor.newRequest();
        request.writeInt(2);
        request.writeString(path);
        request.send();
    }

    /**
     * 0 when watching started; -3 when the request fails.
     */
    public final int start() {
        RequestBuilder request = monitor.newRequest();
        request.writeInt(3);
        Response response = request.send();
        return response.isOk() ? response.getInt() : -3;
    }

    public final void setFlags(int flags, int context) {
        RequestBuilder request = monitor.newRequest();
        request.writeInt(4);
        request.writeInt(flags);
        request.writeInt(context);
        request.send();
    }

    public final void setMode(int mode) {
        RequestBuilder request = monitor.newRequest();
        request.writeInt(5);
        request.writeInt(mode);
        request.send();
    }

    public final void stop() {
        RequestBuilder request = monitor.newRequest();
        request.writeInt(6);
        request.send();
    }

    /**
     * Command 7: true while the engine is watching.
     */
    public final boolean startMonitoring() {
        RequestBuilder request = monitor.newRequest();
        request.writeInt(7);
        Response response = request.send();
        return response.isOk() && response.getInt() != 0;
    }

    @Override protected void finalize() {
        if (listenerStub != null) listenerStub.release();
        if (monitor != null) monitor.release();
        if (service != null) service.release();
        loader.release();
    }
}
