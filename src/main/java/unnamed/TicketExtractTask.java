/*
 * Runnable that receives HTML captured from the renewal page and ends the form activity. It
 * returns an OK result carrying the extracted ticket, or a cancel result when no braces are found.
 */
package unnamed;

import android.content.Intent;

import com.evvania.activation.gui.RenewalValidationFormActivity;
import com.evvania.activation.gui.RenewalValidationFormActivity$MyJavaScriptInterface;

public final class TicketExtractTask
implements Runnable {
    private RenewalValidationFormActivity$MyJavaScriptInterface jsInterface;
    private String html;

    public TicketExtractTask(RenewalValidationFormActivity$MyJavaScriptInterface jsInterface, String html) {
        this.jsInterface = jsInterface;
        this.html = html;
    }

    @Override
    public final void run() {
        // Takes everything from the first '{' to the last '}' inclusive. For example,
        // <p>{"a":1}</p> yields {"a":1}.
        int start = this.html.indexOf("{");
        int end = this.html.lastIndexOf("}");
        // Both braces must exist, with the opening one first. Otherwise the form finishes with
        // result 0.
        if (start <= end && start != -1 && end != -1) {
            String ticket = new String(this.html.substring(start, end + 1));
            Intent intent = this.jsInterface.activity.getIntent();
            intent.putExtra("renewal.form.ticket", ticket);
            // -1 is RESULT_OK. The ticket travels as the "renewal.form.ticket" extra on the
            // activity's own intent.
            this.jsInterface.activity.setResult(-1, intent);
            this.jsInterface.activity.finish();
            return;
        }
        this.jsInterface.activity.setResult(0);
        this.jsInterface.activity.finish();
    }
}
