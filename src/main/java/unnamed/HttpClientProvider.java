package unnamed;

import org.apache.http.HttpVersion;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.DefaultHttpRoutePlanner;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Builds HTTP clients that share one connection manager, one parameter set and one context. Every
 * client from one provider therefore competes for the same single pooled connection.
 */
public final class HttpClientProvider {

    private SchemeRegistry schemeRegistry;
    private HttpParams params;
    private ClientConnectionManager connectionManager;
    private HttpContext context;


    public HttpClientProvider(String hostname, int port) {

        this.schemeRegistry = new SchemeRegistry();

        // https
        this.schemeRegistry.register(new Scheme("https", new TlsSocketFactory(), port));

        this.params = new BasicHttpParams();
        // One connection in total and one per route means requests from all clients of this
        // provider run one at a time.
        this.params.setParameter("http.conn-manager.max-total", 1);
        this.params.setParameter("http.conn-manager.max-per-route", new ConnPerRouteBean(1));
        // Request bodies are sent at once, without waiting for a 100 Continue reply.
        this.params.setParameter("http.protocol.expect-continue", false);
        HttpProtocolParams.setVersion(this.params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(this.params, "utf8");

        CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
        credentialsProvider.setCredentials(new AuthScope(hostname, AuthScope.ANY_PORT), new UsernamePasswordCredentials("", ""));

        this.connectionManager = new ThreadSafeClientConnManager(this.params, this.schemeRegistry);
        this.context = new BasicHttpContext();
        // The credentials provider is reached only through this context, so callers must pass
        // getContext() when executing a request.
        this.context.setAttribute("http.auth.credentials-provider", credentialsProvider);
    }


    public final HttpClient createClient() {
        return createRoutedClient(false);
    }


    public final HttpClient createRoutedClient(boolean setRoutePlanner) {
        DefaultHttpClient client = new DefaultHttpClient(this.connectionManager, this.params);
        if (setRoutePlanner) {
            // The planner resolves routes against this provider's registry, which is also the one
            // the shared connection manager uses.
            client.setRoutePlanner(new DefaultHttpRoutePlanner(this.schemeRegistry));
        }
        return client;
    }


    public final HttpContext getContext() {
        return this.context;
    }

}
