/*
 * Parses a URL string once, at construction, into a numeric scheme code, the scheme-specific part
 * without its leading "//", the host and a port. parse maps the scheme first, and parseScheme may
 * preset the port that resolvePort then keeps. An unrecognized scheme throws
 * IllegalArgumentException, and malformed text throws URISyntaxException.
 */
package unnamed;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public final class ServerUrl
{
    private String url;
    /**
     * Codes are 1 for http or no scheme, 2 for https, 3 for ftp, 4 for ftps and 5 for file or
     * content; 0 means unrecognized and makes parse throw.
     */
    private int schemeType = 0;
    private String schemeSpecificPart;
    private String host;
    private int port;
    
    public ServerUrl(String url) throws URISyntaxException
    {
        this.url = url;
        parse();
    }
    
    public final String getSchemeSpecificPart()
    {
        return this.schemeSpecificPart;
    }
    
    public final int getScheme()
    {
        return this.schemeType;
    }
    
    public final int getPort()
    {
        return this.port;
    }
    
    @Override
    public final String toString()
    {
        return this.url;
    }
    
    private void parse() throws URISyntaxException
    {
        URI uri = new URI(this.url);
        
        parseScheme(uri.getScheme());
        if (this.schemeType == 0)
        {
            throw new IllegalArgumentException("Unknown scheme : " + uri.getScheme());
        }
        
        // Drops the first two characters when the part starts with "//", e.g. "//host/x" becomes
        // "host/x".
        if (uri.getSchemeSpecificPart().startsWith("//"))
        {
            this.schemeSpecificPart = uri.getSchemeSpecificPart().substring("//".length());
        }
        else
        {
            this.schemeSpecificPart = uri.getSchemeSpecificPart();
        }
        
        this.host = uri.getHost();
        resolvePort(uri);
    }

    private void parseScheme(String scheme)
    {
        if (scheme == null)
        {
            // A string without a scheme counts as http, with port 80 preset.
            this.schemeType = 1;
            this.port = 80;
        }
        else if (scheme.equalsIgnoreCase("http"))
        {
            this.schemeType = 1;
        }
        else if (scheme.equalsIgnoreCase("https"))
        {
            this.schemeType = 2;
        }
        else if (scheme.equalsIgnoreCase("ftp"))
        {
            this.schemeType = 3;
        }
        else if (scheme.equalsIgnoreCase("ftps"))
        {
            this.schemeType = 4;
        }
        else if ((scheme.equalsIgnoreCase("file")) || (scheme.equalsIgnoreCase("content")))
        {
            this.schemeType = 5;
        }
    }

    private void resolvePort(URI uri)
    {
        // Port 0 means not yet set; only the scheme-less case presets it, to 80.
        if (this.port == 0)
        {
            try
            {
                URL url = uri.toURL();
                // An explicit port wins; otherwise the scheme's default is used, so an https URL
                // without a port gets 443. If toURL throws, for example for a scheme with no URL
                // handler, the port stays 0.
                this.port = url.getPort();
                if (this.port <= 0)
                {
                    this.port = url.getDefaultPort();
                }
            }
            catch (Exception ignored) {}
        }
    }
}
