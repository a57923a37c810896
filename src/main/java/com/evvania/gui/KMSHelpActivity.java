package com.evvania.gui;

import android.os.Bundle;
import android.webkit.WebView;

import unnamed.DeviceInfo;

/**
 * Shows one help page: the HTML raw resource whose id the caller puts in
 * "com.evvania.gui.helpid".
 */
public class KMSHelpActivity extends KMSBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView page = new WebView(this);
        setContentView(page);
        int helpId = getIntent().getIntExtra("com.evvania.gui.helpid", 0);
        if (helpId != 0) {
            page.loadDataWithBaseURL(null, DeviceInfo.readRawResource(helpId, this), "text/html", "utf-8", null);
        }
    }

    /** No help on the help page itself, so no menu. */
    @Override
    protected int getHelpId() {
        return 0;
    }
}
