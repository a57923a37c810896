package unnamed;

import java.util.List;

/**
 * The engine's reply. Values are read in the order the engine wrote them.
 */
public final class Response {
    private final List<Object> values;
    private int position = 0;

    Response(List<Object> values) {
        this.values = values;
    }

    public final boolean isOk() {
        return values != null;
    }

    public final int getInt() {
        return ((Number) next()).intValue();
    }

    public final long getLong() {
        return ((Number) next()).longValue();
    }

    @SuppressWarnings("unchecked")
    public final List<String> getList() {
        return (List<String>) next();
    }

    private Object next() {
        if (values == null || position >= values.size()) throw new IllegalStateException("no more values in reply");
        return values.get(position++);
    }
}
