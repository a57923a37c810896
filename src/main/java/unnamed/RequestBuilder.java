package unnamed;

import com.norsavia.engine.EngineSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Collects the command and its arguments in the order written, then sends them to the engine.
 */
public final class RequestBuilder {
    private final EngineSession session;
    private final List<Object> args = new ArrayList<Object>();

    RequestBuilder(EngineSession session) {
        this.session = session;
    }

    public final void writeInt(int value) {
        args.add(Integer.valueOf(value));
    }

    public final void writeLong(long value) {
        args.add(Long.valueOf(value));
    }

    public final void writeString(String value) {
        args.add(value);
    }

    public final void writeList(Vector list) {
        List<String> strings = new ArrayList<String>();
        if (list != null) {
            for (Object item : list) strings.add((String) item);
        }
        args.add(strings);
    }

    public final void writeHandler(HandlerStub stub) {
        args.add(stub);
    }

    /**
     * Waits for the reply. A failed request gives a Response whose isOk() is false.
     */
    public final Response send() {
        try {
            return new Response(session.call(args));
        } catch (RuntimeException e) {
            e.printStackTrace();
            return new Response(null);
        }
    }

    /**
     * Sends on another thread and returns at once; the reply is dropped.
     */
    public final void sendAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                send();
            }
        }).start();
    }
}
