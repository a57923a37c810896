package unnamed;

import java.util.List;

/**
 * The arguments of a call from the engine, read in the order the engine wrote them.
 */
public final class RequestReader {
    private final List<Object> args;
    private int position = 0;

    RequestReader(List<Object> args) {
        this.args = args;
    }

    public final int readInt() {
        return ((Number) next()).intValue();
    }

    public final String readString() {
        return (String) next();
    }

    private Object next() {
        if (args == null || position >= args.size()) throw new IllegalStateException("no more arguments");
        return args.get(position++);
    }
}
