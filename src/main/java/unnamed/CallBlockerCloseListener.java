/*
 * Close button handler that finishes the call blocker activity when the view is tapped.
 */
package unnamed;

import android.view.View;

import com.evvania.call.CallBlockerActivity;

public final class CallBlockerCloseListener
implements View.OnClickListener {
    private CallBlockerActivity activity;

    public CallBlockerCloseListener(CallBlockerActivity callBlockerActivity) {
        this.activity = callBlockerActivity;
    }

    public final void onClick(View view) {
        this.activity.finish();
    }
}
