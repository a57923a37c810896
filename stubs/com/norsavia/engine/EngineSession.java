// Stand-in for the native antivirus engine (libscan_kavd.so and its SDK), which can't be had:
// one interface session. A request is the command code followed by its arguments; the reply is
// the list of values written back, or null for an error status.
package com.norsavia.engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class EngineSession {
    protected final EngineHost host;

    protected EngineSession(EngineHost host) {
        this.host = host;
    }

    public final List<Object> call(List<Object> request) {
        return handle(((Number) request.get(0)).intValue(), new ArrayList<Object>(request.subList(1, request.size())));
    }

    protected abstract List<Object> handle(int command, List<Object> args);

    public void close() {
    }

    protected static List<Object> reply(Object... values) {
        return new ArrayList<Object>(Arrays.asList(values));
    }

    protected static int intArg(List<Object> args, int index) {
        return ((Number) args.get(index)).intValue();
    }

    protected static String stringArg(List<Object> args, int index) {
        return (String) args.get(index);
    }

    /** The first int of a client's reply, or 0 when it gave none. */
    protected static int replyInt(List<Object> clientReply) {
        if (clientReply == null || clientReply.isEmpty() || !(clientReply.get(0) instanceof Number)) return 0;
        return ((Number) clientReply.get(0)).intValue();
    }
}
