/*
 * Decodes a request made of four strings and an int, puts them into a ScanRequest, and writes back
 * the registered ScanDecider's boolean answer. If no decider is set, it writes false.
 */
package unnamed;

public final class ScanRequestHandler
    implements RequestHandler {

    private ScanDecider handler;
    private Object lock;

    public ScanRequestHandler() {
        lock = new Object();
    }

    public final void setHandler(ScanDecider scandecider) {
        synchronized (lock) {
            handler = scandecider;
        }
    }

    @Override
    public final void handle(RequestReader requestreader, ResponseWriter responsewriter) {
        // Holding lock while reading, deciding and writing keeps requests one at a time and stops
        // setHandler from swapping the decider mid-request. A slow decider therefore blocks both
        // other requests and setHandler.
        synchronized (lock) {
            String s1 = requestreader.readString();
            String s2 = requestreader.readString();
            String s3 = requestreader.readString();
            String packagName = requestreader.readString();
            // All fields are read even when there is no handler, so the request stream stays in
            // step.
            int i1 = requestreader.readInt();
            if (handler != null) {
                ScanRequest request = new ScanRequest(this);
                request.name = s1;
                request.path = s2;
                request.signature = s3;
                request.packageName = packagName;
                request.type = i1;
                boolean b = handler.accept(request);
                responsewriter.writeBoolean(b);
            }
            else {
                responsewriter.writeBoolean(false);
            }

            return;
        }
    }
}
