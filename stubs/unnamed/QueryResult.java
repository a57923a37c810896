package unnamed;

import java.util.Map;

/**
 * Answer to a TouchDown client query: setting name to value. A plain stand-in for the client's own
 * result type.
 */
public final class QueryResult {
    private final Map values;

    public QueryResult(Map values) {
        this.values = values;
    }

    public final Map getValues() {
        return this.values;
    }
}
