package unnamed;

import com.evvania.call.CallBlockerActivity;

public final class CallBlockerRunnable
implements Runnable {
    private CallBlockerActivity activity;

    public CallBlockerRunnable(CallBlockerActivity callBlockerActivity) {
        this.activity = callBlockerActivity;
    }

    public final void run() {
        // Enables the plug-in under "CallBlocker" again, the same name the component registers.
        CallBlockerActivity.getSettings(this.activity).enablePlugin("CallBlocker");
    }
}
