/*
 * WebViewClient for the renewal form. After each https page loads, it runs script that passes the
 * page's html innerHTML to the JavaScript interface named HTMLOUT.
 */
package unnamed;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvania.activation.gui.RenewalValidationFormActivity;

public final class RenewalWebViewClient extends WebViewClient {
	public RenewalWebViewClient(RenewalValidationFormActivity activity) {
	}

	@Override
	public final void onPageFinished(WebView webView, String url) {
		if (url.startsWith(("https:"))) {
			webView.loadUrl("javascript:window.HTMLOUT.processHTML(document.getElementsByTagName('html')[0].innerHTML);");
		}
		super.onPageFinished(webView, url);
	}

	@Override
	public final void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
		// Any SSL error cancels the load rather than proceeding.
		handler.cancel();
	}
}
