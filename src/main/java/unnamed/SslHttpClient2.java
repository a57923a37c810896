/*
 * Apache HTTP client whose HTTPS connections check the server against certificates in a BKS trust
 * store loaded from an app raw resource. The connection manager serves plain HTTP on port 80 and
 * HTTPS on the port in SslParams, one connection at a time. If the store cannot be loaded, the
 * base class's default manager is used instead.
 */
package unnamed;

import java.io.InputStream;
import java.security.KeyStore;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;

/**
 * The class helps to provide support of protected connections to the server
 *
 */
public final class SslHttpClient2 extends DefaultHttpClient {
    private SslParams params;

    /**
     * Creates a client that uses the given SSL parameters
     */
    public SslHttpClient2(SslParams params) {
        // params is stored after super(). The base class builds its connection manager lazily on
        // first use, so createClientConnectionManager sees params already set.
        super();
        this.params = params;
    }

    @Override
    protected final ClientConnectionManager createClientConnectionManager() {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

        SSLSocketFactory sslFactory = createSslSocketFactory();
        ClientConnectionManager clientManager;
        // A null factory means the trust store failed to load; the default manager is then used,
        // and the registry built here is discarded.
        if (sslFactory == null) {
            clientManager = super.createClientConnectionManager();
        } else {
            registry.register(new Scheme("https", sslFactory, params.port));
            // SingleClientConnManager holds one connection, so requests through this client do not
            // run in parallel.
            clientManager = new SingleClientConnManager(getParams(), registry);
        }
        return clientManager;
    }

    /**
     * Generate ssl socket factory with specific certificate
     */
    private SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory sslFactory = null;
        try {
            KeyStore trustStore = KeyStore.getInstance("BKS");
            InputStream in = params.context.getResources().openRawResource(params.resourceId);
            try {
                // A wrong password or a missing resource throws here, and the factory comes back
                // null.
                trustStore.load(in, params.password.toCharArray());
            } finally {
                in.close();
            }
            sslFactory = new SSLSocketFactory(trustStore);
            // Strict verification requires the host name to match the certificate.
            sslFactory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

        } catch (Exception e) {
            e.printStackTrace();
            sslFactory = null;
        }
        return sslFactory;
    }
}
