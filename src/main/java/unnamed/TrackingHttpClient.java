/*
 * A DefaultHttpClient that uses RedirectHandlerImpl for redirects and RedirectAwareRequestDirector
 * to run requests. Redirects whose default handling throws are therefore followed as GET requests.
 */
package unnamed;

import org.apache.http.ConnectionReuseStrategy;
import org.apache.http.client.AuthenticationHandler;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.RequestDirector;
import org.apache.http.client.UserTokenHandler;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpProcessor;
import org.apache.http.protocol.HttpRequestExecutor;

public final class TrackingHttpClient extends DefaultHttpClient {
	
	@Override
	protected final RedirectHandler createRedirectHandler() {
		// DefaultHttpClient passes this handler to the director as redirectHandler, which uses it
		// to test whether a response is a redirect.
		return new RedirectHandlerImpl();
	}
	
	@Override
	protected final RequestDirector createClientRequestDirector(HttpRequestExecutor requestExec,ClientConnectionManager connManager,ConnectionReuseStrategy reuseStrategy,ConnectionKeepAliveStrategy keepAliveStrategy,HttpRoutePlanner routePlanner,HttpProcessor httpProcessor,HttpRequestRetryHandler retryHandler,RedirectHandler redirectHandler,AuthenticationHandler targetAuthHandler,AuthenticationHandler proxyAuthHandler,UserTokenHandler userTokenHandler,HttpParams params) {
		return new RedirectAwareRequestDirector(requestExec,connManager,reuseStrategy,keepAliveStrategy,routePlanner,httpProcessor,retryHandler,redirectHandler,targetAuthHandler,proxyAuthHandler,userTokenHandler,params);
	}
}
