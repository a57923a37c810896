package unnamed;

/**
 * Handles one call from the engine: reads its arguments and writes the reply.
 */
public interface RequestHandler {
    void handle(RequestReader request, ResponseWriter response);
}
