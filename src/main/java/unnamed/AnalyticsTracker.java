package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * The application's one analytics tracker. It opens the session when the first context is set,
 * reports each screen (activity class, or a settings page's name) as a page view, and hands
 * everything to the analytics library; events are sent on dispatch() or when the last tracked
 * activity stops.
 */
public final class AnalyticsTracker {
    private static final String ACCOUNT_ID = "kts-android";
    private static AnalyticsTracker instance;
    private final GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();
    private boolean sessionStarted;
    private int activeActivities;

    private AnalyticsTracker() {
    }

    public static synchronized AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    public synchronized void setContext(Context context) {
        if (!sessionStarted) {
            tracker.startNewSession(ACCOUNT_ID, context.getApplicationContext());
            sessionStarted = true;
        }
    }

    public synchronized void activityStart(Activity activity) {
        activeActivities++;
        tracker.trackPageView("/" + activity.getClass().getSimpleName());
    }

    public synchronized void activityStop() {
        if (activeActivities > 0) {
            activeActivities--;
        }
        if (activeActivities == 0) {
            tracker.dispatch();
        }
    }

    public synchronized void trackEvent(String category, String action, String label, int value) {
        tracker.trackEvent(category, action, label, value);
    }

    /** A screen inside an activity (a settings page). */
    public synchronized void sendScreen(String name) {
        tracker.trackPageView("/" + name);
    }

    /** The page is left: what it recorded is sent. */
    public synchronized void endScreen() {
        tracker.dispatch();
    }

    public synchronized void dispatch() {
        tracker.dispatch();
    }

    public synchronized void shutdown() {
        tracker.dispatch();
        tracker.stopSession();
        sessionStarted = false;
    }
}
