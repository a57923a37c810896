package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Socket factory for the https scheme. It builds TLS sockets and checks the host name after every
 * handshake, for direct sockets and for sockets layered over an existing one.
 */
class TlsSocketFactory implements LayeredSocketFactory, SocketFactory {

    private SSLContext sslContext = null;


    TlsSocketFactory() {
    }


    /**
     * Builds one TLS context on first use and reuses it. The method is not synchronized, so
     * concurrent first calls may each build a context; the last assignment is kept. Any setup
     * failure is rethrown as an IOException that carries only the message.
     */
    private SSLContext getSslContext() throws IOException {
        if (this.sslContext == null) {
            try {
                SSLContext ctx = SSLContext.getInstance("TLS");
                // Null key managers, trust managers and random source select the platform
                // defaults, so no client certificate is offered.
                ctx.init(null, null, null);
                this.sslContext = ctx;
            } catch (Exception e) {
                throw new IOException(e.getMessage());
            }
        }
        return this.sslContext;
    }


    private static void verifyHostname(SSLSocket sock, String host) throws IOException {
        // The handshake is forced first because the verifier needs an established session. On a
        // mismatch the socket is closed, so it is not leaked.
        sock.startHandshake();
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sock.getSession())) {
            sock.close();
            throw new SSLPeerUnverifiedException("Host name verification failed for " + host);
        }
    }


    @Override
    public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort, HttpParams params) throws IOException {
        int timeout = HttpConnectionParams.getConnectionTimeout(params);
        int soTimeout = HttpConnectionParams.getSoTimeout(params);
        InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
        // A socket passed in must have come from createSocket(); a plain socket fails this cast.
        SSLSocket sslsock = (SSLSocket)((sock != null) ? sock : createSocket());

        if ((localAddress != null) || (localPort > 0)) {
            // A negative local port means unspecified, and 0 lets the system pick one.
            if (localPort < 0) {
                localPort = 0;
            }
            InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
            sslsock.bind(isa);
        }

        sslsock.connect(remoteAddress, timeout);
        // The read timeout is set before verifyHostname, so the handshake already runs under it.
        sslsock.setSoTimeout(soTimeout);
        verifyHostname(sslsock, host);
        return sslsock;
    }


    @Override
    public Socket createSocket() throws IOException {
        return getSslContext().getSocketFactory().createSocket();
    }


    @Override
    public boolean isSecure(Socket sock) {
        return true;
    }


    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        SSLSocket sslsock = (SSLSocket) getSslContext().getSocketFactory().createSocket(socket, host, port, autoClose);
        verifyHostname(sslsock, host);
        return sslsock;
    }


    @Override
    public boolean equals(Object obj) {
        return ((obj != null) && obj.getClass().equals(TlsSocketFactory.class));
    }


    @Override
    public int hashCode() {
        return TlsSocketFactory.class.hashCode();
    }

}
