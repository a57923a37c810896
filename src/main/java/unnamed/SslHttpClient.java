/*
 * Apache DefaultHttpClient whose connection manager trusts certificates from a keystore in the
 * app's raw resources for https. The library calls createClientConnectionManager lazily on first
 * use, after this constructor has stored the transport, port, resource id and password it reads.
 * When the transport's useCertificate is set and the keystore loads, http and https are both
 * registered on the given port with a thread-safe manager; otherwise the default manager is
 * returned.
 */
package unnamed;

import android.content.Context;

import java.io.InputStream;
import java.security.KeyStore;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;

public final class SslHttpClient extends DefaultHttpClient
{
    private JsonHttpTransport transport;
    private int port = -1;
    private int certificateResId = -1;
    private Context context = null;
    private String keystorePassword = null;

    public SslHttpClient(JsonHttpTransport transport, int port, int certificateResId, String keystorePassword, Context context)
    {
        super();
        
        this.transport = transport;
        this.port = port;
        this.certificateResId = certificateResId;
        this.context = context;
        this.keystorePassword = keystorePassword;
    }
    
    @Override
    protected final ClientConnectionManager createClientConnectionManager()
    {
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        
        // This http registration is used only in the keystore branch; the default manager below
        // builds its own registry.
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), this.port));
        SSLSocketFactory sslSocketFactory = createSslSocketFactory();
        ClientConnectionManager connectionManager;
        
        if (sslSocketFactory == null)
        {
            connectionManager = super.createClientConnectionManager();
        }
        else
        {
            schemeRegistry.register(new Scheme("https", sslSocketFactory, this.port));
            connectionManager = new ThreadSafeClientConnManager(getParams(), schemeRegistry);
        }
        
        return connectionManager;
    }
    
    private SSLSocketFactory createSslSocketFactory()
    {
        SSLSocketFactory sslSocketFactory = null;
        
        if (this.transport.useCertificate)
        {
            try
            {
                KeyStore keyStore = KeyStore.getInstance("BKS");
                InputStream inputStream = this.context.getResources().openRawResource(this.certificateResId);
                
                try
                {
                    // The keystore is read in BKS format, and the stream is closed even when
                    // loading fails.
                    keyStore.load(inputStream, this.keystorePassword.toCharArray());
                }
                finally
                {
                    inputStream.close();
                }
                
                SSLSocketFactory socketFactory = new SSLSocketFactory(keyStore);
                // Strict hostname checking lets a wildcard cover only a single name level.
                socketFactory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);// org.apache.http.conn.ssl.SSLSocketFactory
                sslSocketFactory = socketFactory;
            }
            catch (Exception e)
            {
                // Any failure, such as a missing resource, a wrong password or an unreadable
                // keystore, is printed and returns null, so the caller falls back to the default
                // manager.
                e.printStackTrace();
            }
        }
        
        return sslSocketFactory;
    }
}
