package unnamed;

/**
 * A TouchDown client query: the names of the account settings it asks for. A plain stand-in for
 * the client's own request type.
 */
public final class QueryRequest {
    private final String[] names;

    public QueryRequest(String[] names) {
        this.names = names;
    }

    public final String[] getNames() {
        return this.names;
    }
}
