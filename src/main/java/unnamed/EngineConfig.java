package unnamed;

/**
 * The service manager that the engine objects are created with.
 */
public interface EngineConfig extends ServiceManager {
}
