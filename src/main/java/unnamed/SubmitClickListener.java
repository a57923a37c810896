/*
 * Submit handler that runs script in the renewal WebView. The first form is submitted only when
 * its onsubmit handler returns true, so the page's own validation still applies.
 */
package unnamed;

import android.view.View;

import com.evvania.activation.gui.RenewalValidationFormActivity;

public final class SubmitClickListener
implements View.OnClickListener {
    private RenewalValidationFormActivity activity;

    public SubmitClickListener(RenewalValidationFormActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        RenewalValidationFormActivity.getWebView(this.activity).loadUrl("javascript:if (document.forms[0].onsubmit()){document.forms[0].submit();}");
    }
}
