// Stand-in for the cloud URL reputation service that UrlChecker asks, which can't be had: a plain
// HTTP server on this machine (127.0.0.1, a free port) holding a table of hosts and their category
// masks (bit n = UrlCategory value n). GET /check?url=<scheme-specific part>&scheme=..&port=..
// answers "<mask> <verdict>" for the host of the URL or its nearest listed parent domain; the
// verdict is 1 for a listed host, 0 (unrated) otherwise. Point the setting (system property)
// com.dorrarex.urlchecker.server at url().
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class UrlReputationStandIn implements HttpHandler {
    private final HttpServer server;
    private final Map<String, Long> masks = new HashMap<String, Long>();

    public UrlReputationStandIn() throws IOException {
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 10);
        this.server.createContext("/check", this);
        this.server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Lists a host (and its subdomains) with a category mask. */
    public synchronized void rate(String host, long mask) {
        masks.put(host.toLowerCase(Locale.US), Long.valueOf(mask));
    }

    public void close() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String url = null;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("url=")) url = URLDecoder.decode(pair.substring(4), "UTF-8");
            }
        }
        if (url == null) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        Long mask = lookup(host(url));
        byte[] body = (mask != null ? mask + " 1" : "0 0").getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
        exchange.close();
    }

    private synchronized Long lookup(String host) {
        while (host.length() > 0) {
            Long mask = masks.get(host);
            if (mask != null) return mask;
            int dot = host.indexOf('.');
            if (dot < 0) break;
            host = host.substring(dot + 1);
        }
        return null;
    }

    /** The host of a scheme-specific part such as "//user@host:80/path?q". */
    private static String host(String part) {
        String rest = part.startsWith("//") ? part.substring(2) : part;
        int end = rest.length();
        for (char stop : new char[] { '/', '?', '#' }) {
            int at = rest.indexOf(stop);
            if (at >= 0 && at < end) end = at;
        }
        rest = rest.substring(0, end);
        rest = rest.substring(rest.lastIndexOf('@') + 1);
        int colon = rest.indexOf(':');
        return (colon >= 0 ? rest.substring(0, colon) : rest).toLowerCase(Locale.US);
    }
}
