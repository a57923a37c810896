package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.impl.client.DefaultRedirectHandler;

/**
 * The library's redirect handler, plus a lenient reading of the Location header for redirects
 * whose location the library rejects.
 */
public final class RedirectHandlerImpl extends DefaultRedirectHandler {

    /**
     * The Location header read as a URL, which accepts characters a URI does not.
     */
    static URL extractLocation(HttpResponse response) throws ProtocolException, MalformedURLException {
        Header location = response.getFirstHeader("location");
        if (location == null) {
            throw new ProtocolException("Redirect response " + response.getStatusLine() + " has no location header");
        }
        return new URL(location.getValue());
    }
}
