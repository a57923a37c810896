/*
 * Dialog button handler that reports its stored index to an optional callback. It then opens a
 * browsable VIEW intent for a web address, so the system resolves or asks for a browser.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class DefaultAppClickListener
implements DialogInterface.OnClickListener {
    private DefaultAppCallback callback;
    private int appIndex;
    private Context context;

    DefaultAppClickListener(DefaultAppCallback defaultAppCallback, int n, Context context) {
        this.callback = defaultAppCallback;
        this.appIndex = n;
        this.context = context;
    }

    public final void onClick(DialogInterface dialogInterface, int n) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://google.com"));
        intent.addCategory("android.intent.category.BROWSABLE");
        // The callback runs before the activity start, so the choice is reported even when the
        // start fails.
        if (this.callback != null) {
            this.callback.onSelected(this.appIndex);
        }
        // A failed start, such as no matching activity, is printed and swallowed so the dialog
        // click does not crash the app.
        try {
            this.context.startActivity(intent);
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }
}
