/*
 * Runnable wrapper that, when run, hands its KMSEnterCodeActivity to that class's static
 * performDelayedAction.
 */
package unnamed;

import com.evvania.gui.KMSEnterCodeActivity;

public final class EnterCodeRunnable implements Runnable {
    private KMSEnterCodeActivity activity;

    public EnterCodeRunnable(KMSEnterCodeActivity kMSEnterCodeActivity) {
        activity = kMSEnterCodeActivity;
    }

    @Override
    public final void run() {
        KMSEnterCodeActivity.performDelayedAction(activity);
    }
}
