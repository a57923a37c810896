package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the screen off, screen on and user present broadcasts once attached, and hands them to
 * its ScreenListeners.
 */
public final class MonitorRegistry extends BroadcastReceiver {
    private static MonitorRegistry instance;

    private final List<ScreenListener> listeners = new ArrayList<ScreenListener>();
    private boolean attached = false;

    private MonitorRegistry() {
    }

    public static synchronized MonitorRegistry getInstance() {
        if (instance == null) instance = new MonitorRegistry();
        return instance;
    }

    /**
     * Registers with the application context the first time only.
     */
    public final synchronized void attach(Context context) {
        if (attached) return;
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.getApplicationContext().registerReceiver(this, filter);
        attached = true;
    }

    public final synchronized void addListener(ScreenListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public final synchronized void removeListener(ScreenListener listener) {
        listeners.remove(listener);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        boolean on = !Intent.ACTION_SCREEN_OFF.equals(intent.getAction());
        List<ScreenListener> current;
        synchronized (this) {
            current = new ArrayList<ScreenListener>(listeners);
        }
        for (ScreenListener listener : current) listener.onScreenEvent(on, intent);
    }
}
