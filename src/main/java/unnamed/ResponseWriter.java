package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply to a call from the engine.
 */
public final class ResponseWriter {
    private final List<Object> values = new ArrayList<Object>();

    public final void writeInt(int value) {
        values.add(Integer.valueOf(value));
    }

    public final void writeBoolean(boolean value) {
        values.add(Boolean.valueOf(value));
    }

    final List<Object> getValues() {
        return values;
    }
}
