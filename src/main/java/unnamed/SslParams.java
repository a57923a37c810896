package unnamed;

import android.content.Context;

import org.apache.http.client.HttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Connection parameters of a protected connection: the server host and port, and the trust store
 * (a raw resource and its password) that SslHttpClient2 checks the server certificate against.
 */
final class SslParams {
    final String host;
    final int port;
    final int resourceId;
    final String password;
    final Context context;

    SslParams(String host, int port, int resourceId, String password, Context context) {
        this.host = host;
        this.port = port;
        this.resourceId = resourceId;
        this.password = password;
        this.context = context;
    }

    final HttpClient createClient() {
        return new SslHttpClient2(this);
    }

    final HttpContext getHttpContext() {
        return new BasicHttpContext();
    }
}
