/*
 * Posts a JSON body over HTTP(S) and returns the reply parsed as a JSONObject. sendRequest builds
 * a fresh SslHttpClient for each call and gives it this transport, which it reads for
 * useCertificate, plus the target port, the keystore resource and the password. Once that client
 * exists, its connection manager is shut down on every exit path. Transport and status failures
 * leave as ConnectionProblemException and bad JSON as WrongProtocolException, both thrown through
 * sneakyThrow although sendRequest declares no checked exceptions.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.dorrarex.kts.antitheft.ConnectionProblemException;
import com.dorrarex.kts.antitheft.WrongProtocolException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.RequestExpectContinue;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonHttpTransport implements RequestSender
{
    private int certificateResId = 0;
    private String keystorePassword = null;
    /**
     * Stays -1 because nothing here assigns another value, so sendRequest always takes the port
     * from the URL.
     */
    private int port = -1;
    private Context context = null;
    /**
     * Read by SslHttpClient: when false, no keystore is loaded and the library's default
     * connection manager is used.
     */
    boolean useCertificate;
    
    public JsonHttpTransport(int requestType, String keystorePassword, Context context, int certificateResId, String deviceId, boolean useCertificate)
    {
        this.certificateResId = com.dorrarex.kts.R.raw.client_public;
        this.keystorePassword = keystorePassword;
        this.port = -1;
        this.context = context;
        this.useCertificate = useCertificate;
    }
    
    @Override
    public final Context getContext()
    {
        return this.context;
    }
    
    @Override
    public final JSONObject sendRequest(String baseUrl, JSONObject json, boolean deviceNotRegistered, String notificationId, String code) {
        JSONObject result = null;
        
        Uri uri = Uri.parse(baseUrl);
        uri.getHost();
        // A URL without an explicit port falls back to 443, while one ending in :8443 uses 8443;
        // SslHttpClient registers this port for both http and https.
        int targetPort = this.port;
        // Determine port
        if (targetPort < 0)
        {
            int port = uri.getPort();
            targetPort = port == -1 ? 443 : port;
        }
        
        HttpPost post = new HttpPost(uri.toString());
        HttpEntity entity = null;
        post.addHeader("Content-Type", "application/json");
        
        try
        {
            // Encode JSONObject, convert to string, set UTF-8
            entity = new StringEntity(json.toString(), "UTF-8");
            post.setEntity(entity);
        }
        catch (UnsupportedEncodingException uee)
        {
            uee.printStackTrace();
            // This is the only path on which sendRequest returns null; every other failure is
            // thrown.
            return null;
        }
        
        DefaultHttpClient client = new SslHttpClient(this, targetPort, this.certificateResId, this.keystorePassword, this.context);

        // Without the Expect: 100-continue interceptor, the body is sent at once instead of
        // waiting for the server's interim response.
        client.removeRequestInterceptorByClass(RequestExpectContinue.class);
        HttpParams params = client.getParams();
        
        // Connect and read each time out after 60 seconds; a timeout is an IOException and so
        // becomes ConnectionProblemException.
        HttpConnectionParams.setConnectionTimeout(params, 60000);
        HttpConnectionParams.setSoTimeout(params, 60000);
        params.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);

        HttpResponse httpResponse = null;
        
        // Execute
        try
        {
            httpResponse = client.execute(post);
        }
        catch (ClientProtocolException e)
        {
            throw sneakyThrow(new ConnectionProblemException(e));
        }
        catch (IOException e)
        {
            throw sneakyThrow(new ConnectionProblemException(e));
        }
        finally
        {
            // Shuts down here only when execute failed; on success the manager stays open until
            // parseResponse has read the body, which still needs the connection.
            if (httpResponse == null)
            {
                client.getConnectionManager().shutdown();
            }
        }
        
        try
        {
            result = parseResponse(httpResponse);
        }
        finally
        {
            client.getConnectionManager().shutdown();
        }
        
        return result;
    }
    
    /**
     * Only status 200 with a body yields a result. Any other status or a missing body gives
     * ConnectionProblemException carrying the status line, an unreadable body gives
     * ConnectionProblemException, and a body that is not a JSON object gives
     * WrongProtocolException.
     */
    private static JSONObject parseResponse(HttpResponse response)
    {
        JSONObject answer = null;
        
        if (response == null)
        {
            throw sneakyThrow(new ConnectionProblemException());
        }
        
        StatusLine status = response.getStatusLine();
        int result = status.getStatusCode();
        if (result == 200)
        {
            HttpEntity entity = response.getEntity();
            String data = null;
            
            if (entity == null)
            {
                throw sneakyThrow(new ConnectionProblemException(response.getStatusLine()));
            }
            
            try
            {
                data = EntityUtils.toString(entity);
                answer = new JSONObject(data);
            }
            catch (ParseException e)
            {
                throw sneakyThrow(new ConnectionProblemException(e));
            }
            catch (IOException e)
            {
                throw sneakyThrow(new ConnectionProblemException(e));
            }
            catch (JSONException e)
            {
                throw sneakyThrow(new WrongProtocolException(e));
            }
        }
        else
        {
            throw sneakyThrow(new ConnectionProblemException(response.getStatusLine()));
        }
        
        return answer;
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
