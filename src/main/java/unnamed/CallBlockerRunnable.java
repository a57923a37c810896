package unnamed;

import com.evvania.call.CallBlockerActivity;

public final class CallBlockerRunnable
implements Runnable {
    private CallBlockerActivity activity;

    public CallBlockerRunnable(CallBlockerActivity callBlockerActivity) {
        this.activity = callBlockerActivity;
    }

    public final void run() {
        // Updates the activity's settings under "CallBlocker", the same name the component
        // registers.
        CallBlockerActivity.getSettings(this.activity).update("CallBlocker");
    }
}
