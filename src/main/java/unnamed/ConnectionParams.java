package unnamed;

/**
 * Names the engine service that a client connects to.
 */
public interface ConnectionParams {
    String getServiceName();
}
