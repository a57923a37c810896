/*
 * A request director for TrackingHttpClient. When the default response handling throws
 * IllegalArgumentException on a redirect, it builds the follow-up GET itself from the location
 * that RedirectHandlerImpl extracts. Any other result of the default handling is returned
 * unchanged.
 */
package unnamed;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.http.ConnectionReuseStrategy;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.AuthenticationHandler;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.UserTokenHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.DefaultRequestDirector;
import org.apache.http.impl.client.RequestWrapper;
import org.apache.http.impl.client.RoutedRequest;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpProcessor;
import org.apache.http.protocol.HttpRequestExecutor;

final class RedirectAwareRequestDirector extends DefaultRequestDirector {
	
	public RedirectAwareRequestDirector(HttpRequestExecutor requestExec,ClientConnectionManager connManager,ConnectionReuseStrategy reuseStrategy,ConnectionKeepAliveStrategy keepAliveStrategy,HttpRoutePlanner routePlanner,HttpProcessor httpProcessor,HttpRequestRetryHandler retryHandler,RedirectHandler redirectHandler,AuthenticationHandler targetAuthHandler,AuthenticationHandler proxyAuthHandler,UserTokenHandler userTokenHandler,HttpParams params) {
		super(requestExec,connManager,reuseStrategy,keepAliveStrategy,routePlanner,httpProcessor,retryHandler,redirectHandler,targetAuthHandler,proxyAuthHandler,userTokenHandler,params);
	}
	
	@Override
	protected final RoutedRequest handleResponse(RoutedRequest roundTrip,HttpResponse response,HttpContext context) throws HttpException, IOException {
		RoutedRequest result;
		try {
			result = super.handleResponse(roundTrip,response,context);
		} catch(IllegalArgumentException ex) {
			// The original exception is rethrown when redirects are off or the response is not a
			// redirect.
			if(!HttpClientParams.isRedirecting(params) || !redirectHandler.isRedirectRequested(response,context)) {
				throw ex;
			} 
			RequestWrapper request = roundTrip.getRequest();
			URL location = RedirectHandlerImpl.extractLocation(response);
			// URL.getPort gives -1 when the location has no port, which HttpHost takes as the
			// scheme's default port.
			HttpHost host = new HttpHost(location
		   						  .getHost(),location
		   						  			.getPort(),location
					  			  						.getProtocol());
			HttpGet request_new = null;
			try {
				URI uri_new = new URI(location.toString());
				// The redirect is always followed with a bodyless GET, whatever the first
				// request's method was.
				request_new = new HttpGet(uri_new);
			} catch(URISyntaxException e) {
				// A location that is not a valid URI rethrows the original exception, not the
				// syntax error.
				throw ex;
			}
			// All headers of the original request are copied onto the GET.
			request_new.setHeaders(request.getOriginal()
										  .getAllHeaders());
			RequestWrapper wrapper_new = new RequestWrapper(request_new);
			wrapper_new.setParams(params);
			// The route is planned for the new host, which may differ from the original one.
			HttpRoute route = determineRoute(host,wrapper_new,context);
			result = new RoutedRequest(wrapper_new,route);
		}
		return result;
	}
}
