package unnamed;

/**
 * Finds an engine service by name. Returns null when the service can't be reached.
 */
public interface ServiceManager {
    ServiceBinder getService(String serviceName, ServiceLoader loader);
}
