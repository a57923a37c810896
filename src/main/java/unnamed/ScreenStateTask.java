/*
 * Reacts to a screen state change. When the screen is on and a global event dispatcher exists, it
 * refreshes that dispatcher, then passes the current screen state to the application's
 * setLockState.
 */
package unnamed;

import android.content.Context;

import com.evvania.kmsdaemon.ScreenStateChangedReceiver;
import com.evvania.kmsshared.KMSApplication;

public final class ScreenStateTask implements Runnable {
    private ScreenStateChangedReceiver receiver;
    private Context context;

    public ScreenStateTask(ScreenStateChangedReceiver owner, Context context) {
        this.receiver = owner;
        this.context = context;
    }

    @Override
    public final void run() {
        KMSApplication applicationContext = null;
        // If the application object is not a KMSApplication, the cast fails, the trace is printed
        // and nothing else runs.
        try {
            applicationContext = (KMSApplication) this.context.getApplicationContext();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (ScreenStateChangedReceiver.isScreenOn() && KMSApplication.sEventDispatcher != null) {
            KMSApplication.sEventDispatcher.refreshState();
        }

        // getApplicationContext can give null; in that case only the dispatcher refresh above
        // happens.
        if (applicationContext != null) {
            applicationContext.setLockState(ScreenStateChangedReceiver.isScreenOn());
        }
    }
}
