/*
 * Renders renewal form HTML taken from the intent's "renewal.form.content" extra in a WebView with
 * JavaScript enabled. It registers an object under the name HTMLOUT so page script can pass HTML
 * back to the app, and it wires the cancel and proceed buttons to separate listeners. The static
 * getWebView accessor lets those helper classes reach the private view.
 */
package com.evvania.activation.gui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.dorrarex.kts.R;

import unnamed.CancelClickListener2;
import unnamed.DeviceFeatures;
import unnamed.RenewalWebViewClient;
import unnamed.StringUtils;
import unnamed.SubmitClickListener;

public class RenewalValidationFormActivity extends Activity {
    private WebView webView;
    private String renewalContent = null;
    private View.OnClickListener proceedListener = new SubmitClickListener(this);

    /**
     * Returns null if onCreate exited early on empty content, because webView is only assigned
     * after that check.
     */
    public static WebView getWebView(RenewalValidationFormActivity activity) {
        return activity.webView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(DeviceFeatures.isRestricted() ? R.layout.renewal_form_activity : R.layout.kts_renewal_form_activity);

        renewalContent = getIntent().getStringExtra("renewal.form.content");
        // With no content there is nothing to render, so the caller gets RESULT_CANCELED and the
        // return skips all view setup.
        if (StringUtils.isEmpty(renewalContent)) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }

        webView = (WebView) findViewById(R.id.renewalWebView);
        // The interface is registered before the page loads, so script on the page can call it as
        // soon as it runs.
        webView.addJavascriptInterface(new RenewalValidationFormActivity$MyJavaScriptInterface(this), "HTMLOUT");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new RenewalWebViewClient(this));
        webView.loadDataWithBaseURL(null, renewalContent, "text/html", "utf-8", null);

        Button cancelButton = (Button) findViewById(R.id.cancelRenewal);
        cancelButton.setOnClickListener(new CancelClickListener2(this));

        Button proceedButton = (Button) findViewById(R.id.proceedRenewal);
        proceedButton.setOnClickListener(proceedListener);
    }
}
