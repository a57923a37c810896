// Base of the licence-server stand-ins (ActivationCenterStandIn, SmsPaymentStandIn): a minimal
// HTTP/1.0 server on this machine (127.0.0.1, a free port) that reads each request and sends the
// refusal its subclass gives. Runs and tests point the licence settings at url().
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class RefusingHttpServer implements Runnable {
    private final ServerSocket server;
    private final List requests = Collections.synchronizedList(new ArrayList());

    protected RefusingHttpServer() throws IOException {
        this.server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this, getClass().getSimpleName());
        thread.setDaemon(true);
        thread.start();
    }

    // The answer to a request: status code, content type and body.
    protected abstract int status(String method, String path);

    protected abstract String contentType();

    protected abstract byte[] body(String method, String path);

    public final String url(String path) {
        return "http://127.0.0.1:" + this.server.getLocalPort() + path;
    }

    /**
     * The request lines received so far ("GET /path?query HTTP/1.1"), oldest first.
     */
    public final List getRequests() {
        synchronized (this.requests) {
            return new ArrayList(this.requests);
        }
    }

    public final void close() throws IOException {
        this.server.close();
    }

    @Override
    public final void run() {
        while (!this.server.isClosed()) {
            try {
                Socket socket = this.server.accept();
                try {
                    answer(socket);
                } finally {
                    socket.close();
                }
            } catch (IOException e) {
                // closed, or the client went away
            }
        }
    }

    private void answer(Socket socket) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
        String requestLine = reader.readLine();
        if (requestLine == null) {
            return;
        }
        this.requests.add(requestLine);
        String[] parts = requestLine.split(" ");
        String method = parts[0];
        String path = parts.length > 1 ? parts[1] : "/";
        int contentLength = 0;
        String line;
        while ((line = reader.readLine()) != null && line.length() > 0) {
            if (line.toLowerCase().startsWith("content-length:")) {
                contentLength = Integer.parseInt(line.substring(15).trim());
            }
        }
        for (int i = 0; i < contentLength && reader.read() != -1; i++) {
            // the request body is read and not used: every request is refused
        }
        int status = status(method, path);
        byte[] body = body(method, path);
        OutputStream out = socket.getOutputStream();
        String head = "HTTP/1.0 " + status + (status == 200 ? " OK" : " Forbidden") + "\r\n"
                + "Content-Type: " + contentType() + "\r\n"
                + "Content-Length: " + body.length + "\r\n\r\n";
        out.write(head.getBytes("ISO-8859-1"));
        out.write(body);
        out.flush();
    }
}
