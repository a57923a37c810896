/*
 * Performs one HTTPS POST of a JSON body and reports the outcome through ResultCallback2 as a code
 * and a text. postIfIdle claims the busy flag atomically, stores the URL and body, and calls run
 * on the caller's thread. Every path through run ends in closeClient, which drops the client and
 * its SslParams and clears the flag. run reads the certificate id and password from setCertificate
 * only when it builds new SslParams, so they must be set before a post. The codes are 0 for
 * success, -3 for an HTTP or general failure, -4 for an SSL failure and -5 for a missing response.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Provide support for safe connections 
 * with management of trusted certificate,  
 * send request as POST, receives server response
 *
 */

final class HttpPostTask implements Runnable {
    private ResultCallback2 callback; // feedback
    /**
     * True from a successful compareAndSet in postIfIdle until closeClient runs; a post made while
     * it is true is refused.
     */
    private AtomicBoolean busy = new AtomicBoolean(false);
    private String url;
    private String body;
    private SslParams params = null;
    private HttpClient client = null;
    /**
     * errorCode holds the certificate resource id and errorMessage holds the keystore password;
     * setCertificate sets both.
     */
    private int errorCode = 0;
    private String errorMessage = null;
    private Context context = null;

    private void closeClient() {
        try {
            if (client != null) {
                // Shutting down the connection manager closes its connections, and the next run
                // builds a new client.
                client.getConnectionManager().shutdown();  
                client = null;
            }
            if (params != null) {
                params = null;
            }
        } catch (Exception e) {
            // ignored
        }
        busy.set(false);
    }

    public HttpPostTask(SecureRequestSender owner, ResultCallback2 notifier, Context context) {
        callback = notifier;
        this.context = context;
    }

    @Override
    public final synchronized void run() {
        String response;
        // This local shadows the field of the same name. It starts at -3, so any failure that is
        // not given another code is reported as an HTTP error.
        int errorCode = -3;
        try {

            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            int port = uri.getPort();
            if (port == -1)
                port = 443;
            if (client == null) {
                // Connection parameters for the ssl client
                if (params == null) {
                    params = new SslParams(
                            host,   // Server host
                            port,   // Port (443 by default)
                            this.errorCode,  // Certificate resource id
                            errorMessage,   // Keystore password
                            context //App context to operate with the resources
                    );
                }
                // Create ssl connection client
                client = params.createClient();
            }

            // Add POST request (data in json format in utf-8 encoding)
            HttpPost httpPost = new HttpPost(uri.toString());
            httpPost.addHeader("User-Agent", "KAV Mobile");
            httpPost.addHeader("Accept", "*/*");
            httpPost.addHeader("Content-Type", "application/json; charset=utf-8");
            httpPost.setEntity(new StringEntity(body, HTTP.UTF_8));

            // Send the request and get the response
            HttpResponse httpResponse = client.execute(httpPost, params.getHttpContext());
            if (httpResponse == null) {
                errorCode = -5;
                response = "No response";
                callback.onResult(errorCode, response);
                closeClient();
                return;
            } else {
                // Any status other than 200 is reported as -3 with the status line as text, e.g.
                // "Error response: HTTP/1.1 500 Internal Server Error".
                if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                    response = "Error response: " + String.valueOf(httpResponse.getStatusLine());
                    callback.onResult(-3, response);
                    closeClient();
                    return;
                } else {
                    // Get the response per Entity and parse it to the String
                    HttpEntity httpEntity = httpResponse.getEntity();
                    if (httpEntity != null) {
                        // The whole entity is buffered in memory first and then reread line by
                        // line.
                        InputStream in = new ByteArrayInputStream(EntityUtils.toByteArray(httpEntity));
                        final BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                        final StringBuilder builder = new StringBuilder();
                        String buf;
                        try {
                            while ((buf = reader.readLine()) != null) {
                                // Each line gets "\n" appended, so CRLF line ends become LF and
                                // any non-empty text ends with a newline.
                                builder.append(buf + "\n");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally { 
                            in.close();
                            reader.close();
                        }
                        response = builder.toString();
                        // Only a readable 200 reply sets code 0; a 200 with no entity stays at -3
                        // with the text "HttpEntity is null".
                        errorCode = 0;
                    } else {
                        response = new String("HttpEntity is null");
                    }
                }
            }
        } catch (ClientProtocolException e) {
            response = e.toString();
        } catch (Exception e) { 
            // SSL failures get their own code, -4, so callers can tell them apart from other
            // transport errors.
            if (e instanceof SSLException) {
                errorCode = -4;
                e.printStackTrace();
            }
            response = e.toString();
        }
        // On this path the client is closed and busy cleared before the callback runs; on the
        // early returns above, the callback runs first.
        closeClient();

        // Return the result
        callback.onResult(errorCode, response);
    }

    public final void setCertificate(int certID, String password) {
        this.errorCode = certID;
        this.errorMessage = password;
    }

    /**
     * Returns true only after run has finished and called back. Returns false when another request
     * holds the flag or when an argument is null.
     */
    public final boolean postIfIdle(String updates, String request) {
        // can post only if not busy working with another request
        if (busy.compareAndSet(false, true)  // check if currently not busy working
                && (updates != null) && (request != null)) {
            // populate the request and execute if idle
            this.url = updates;
            this.body = request;
            // run is called directly, so the post and its callback finish before this method
            // returns.
            run();
            return true;
        }
        return false;
    }
}
