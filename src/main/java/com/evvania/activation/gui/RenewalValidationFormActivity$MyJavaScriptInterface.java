package com.evvania.activation.gui;

import android.webkit.JavascriptInterface;

import unnamed.TicketExtractTask;

public class RenewalValidationFormActivity$MyJavaScriptInterface {
    public final RenewalValidationFormActivity activity;

    RenewalValidationFormActivity$MyJavaScriptInterface(RenewalValidationFormActivity activity) {
        super();
        this.activity = activity;
    }

    // Called from the page's JavaScript; the HTML is handled on the UI thread.
    @JavascriptInterface
    public void processHTML(String html) {
        this.activity.runOnUiThread(new TicketExtractTask(this, html));
    }
}
