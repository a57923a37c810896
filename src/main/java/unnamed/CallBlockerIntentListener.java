/*
 * Click handler that passes its activity and the intent captured at construction to
 * CallBlockerActivity.startCall. The same intent is reused on every click.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.evvania.call.CallBlockerActivity;

public final class CallBlockerIntentListener
implements View.OnClickListener {
    private CallBlockerActivity activity;
    private Intent intent;

    public CallBlockerIntentListener(CallBlockerActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    public final void onClick(View view) {
        CallBlockerActivity.startCall(this.activity, this.intent);
    }
}
