package unnamed;

/**
 * The connection parameters of the engine process that the antivirus objects talk to.
 */
public interface EngineHandler extends ConnectionParams {
}
