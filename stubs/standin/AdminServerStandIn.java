// Stand-in for the administration server that the sync (KmsSoapApi over KavConnection) talks to.
// It commands nothing of its own: it serves HTTPS on this machine (127.0.0.1, a free port) and
// replays the commands a tester scripted, one per round trip, then code 0 (end of session), answers
// GetCertificates with the certificates a tester scripted, one per request, and records every
// request body. Runs and tests point the server setting (ActivationSettings values
// 1 host and 2 port) at host() and port(); the SSL context, with a key the test JVM trusts, is the
// tester's.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.SSLContext;

public final class AdminServerStandIn implements HttpHandler {
    private final HttpsServer server;
    private final LinkedList commands = new LinkedList();
    private final LinkedList certificates = new LinkedList();
    private final List requests = Collections.synchronizedList(new ArrayList());
    private int sessions;

    public AdminServerStandIn(SSLContext sslContext) throws IOException {
        this.server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        this.server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        this.server.createContext("/", this);
        this.server.start();
    }

    public String host() {
        return "127.0.0.1";
    }

    public int port() {
        return this.server.getAddress().getPort();
    }

    public void close() {
        this.server.stop(0);
    }

    /**
     * Queues a command: its code and the inner XML of its data element (null for none), e.g. code
     * 3 with "<hash/><parameters><item>...</item></parameters>".
     */
    public synchronized void addCommand(int code, String data) {
        StringBuilder command = new StringBuilder();
        command.append("<code>").append(code).append("</code>");
        if (data != null) {
            command.append("<data>").append(data).append("</data>");
        }
        this.commands.add(command.toString());
    }

    /**
     * Queues a certificate for the next GetCertificates: the inner XML of its cert-info element,
     * e.g. "<cert-type>1</cert-type><cert-public>...</cert-public><cert-private>...</cert-private>".
     * With none queued the answer carries no certificate.
     */
    public synchronized void addCertificate(String certInfo) {
        this.certificates.add("<oNextCommand><data><cert-info>" + certInfo + "</cert-info></data></oNextCommand>");
    }

    /**
     * The request bodies received so far, oldest first.
     */
    public List getRequests() {
        synchronized (this.requests) {
            return new ArrayList(this.requests);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String request = new String(readAll(exchange.getRequestBody()), "UTF-8");
        this.requests.add(request);
        String operation = operation(request);
        String answer;
        if ("SessionBegin".equals(operation)) {
            answer = "<oSessionId>" + nextSession() + "</oSessionId><oError><code>0</code></oError>";
        } else if ("Heartbeat".equals(operation)) {
            answer = "<oCommand>" + nextCommand() + "</oCommand><oError><code>0</code></oError>";
        } else if ("PutResult".equals(operation)) {
            answer = "<oNextCommand>" + nextCommand() + "</oNextCommand>";
        } else if ("GetCertificates".equals(operation)) {
            answer = nextCertificate() + "<oError><code>0</code></oError>";
        } else {
            answer = "<oError><code>0</code></oError>";
        }
        byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:aklwngt=\"urn:aklwngt\"><SOAP-ENV:Body>"
                + "<aklwngt:" + operation + "Response>" + answer + "</aklwngt:" + operation + "Response>"
                + "</SOAP-ENV:Body></SOAP-ENV:Envelope>").getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private synchronized String nextSession() {
        this.sessions++;
        return "session-" + this.sessions;
    }

    /**
     * The next scripted command; code 0 once the script is used up.
     */
    private synchronized String nextCommand() {
        return this.commands.isEmpty() ? "<code>0</code>" : (String) this.commands.removeFirst();
    }

    private synchronized String nextCertificate() {
        return this.certificates.isEmpty() ? "" : (String) this.certificates.removeFirst();
    }

    /**
     * The operation element's name inside the body, without its prefix.
     */
    private static String operation(String request) {
        int body = request.indexOf("Body>");
        int start = request.indexOf('<', body) + 1;
        int end = start;
        while (end < request.length() && request.charAt(end) != '>' && request.charAt(end) != ' '
                && request.charAt(end) != '/') {
            end++;
        }
        String name = request.substring(start, end);
        return name.substring(name.indexOf(':') + 1);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
