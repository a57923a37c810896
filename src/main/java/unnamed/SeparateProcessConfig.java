package unnamed;

/**
 * Where the engine executable is and how it is started. The engine serves its interfaces under
 * getServiceName().
 */
public abstract class SeparateProcessConfig implements EngineHandler {
    private String executablePath;

    protected SeparateProcessConfig(String executablePath) {
        this.executablePath = executablePath;
    }

    public final String getExecutablePath() {
        return executablePath;
    }

    public final void setExecutablePath(String executablePath) {
        this.executablePath = executablePath;
    }

    /**
     * The executable followed by the service name it is to serve.
     */
    public final String[] getLaunchCommand() {
        return new String[] { executablePath, getServiceName() };
    }
}
