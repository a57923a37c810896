/*
 * Passes each incoming request to the registered StatusListener as a threat notification: it reads
 * two strings in order and writes nothing back. Requests that arrive before setListener is called
 * are dropped.
 */
package unnamed;

public final class CallbackForwarder implements RequestHandler {

    private StatusListener listener;

    @Override
    public final void handle(RequestReader requestreader, ResponseWriter responsewriter) {
        String s1 = requestreader.readString();
        String s2 = requestreader.readString();
        notifyListener(s1, s2);
    }

    public final void setListener(StatusListener statuslistener) {
        listener = statuslistener;
    }

    private void notifyListener(String s1, String s2) {
        if (listener != null) listener.onThreatDetected(s1, s2);
    }

}
