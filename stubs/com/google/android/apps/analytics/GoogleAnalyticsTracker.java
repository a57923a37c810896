/*
 * Stand-in for the Google Analytics v1 tracker library, whose service can't be had here. It keeps
 * the session's page views and events in memory and, on dispatch, writes them to the log and
 * drops them; nothing is sent anywhere.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class GoogleAnalyticsTracker {
    private static final String TAG = "Analytics";
    private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();
    private final List<String> pending = new ArrayList<String>();
    private String accountId;

    private GoogleAnalyticsTracker() {
    }

    public static GoogleAnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void startNewSession(String accountId, Context context) {
        this.accountId = accountId;
    }

    public synchronized void trackPageView(String page) {
        pending.add("page " + page);
    }

    public synchronized void trackEvent(String category, String action, String label, int value) {
        pending.add("event " + category + "/" + action + "/" + label + "/" + value);
    }

    /** Hands the pending hits on (here: to the log); true when there were any. */
    public synchronized boolean dispatch() {
        for (String hit : pending) {
            Log.i(TAG, accountId + ": " + hit);
        }
        boolean any = !pending.isEmpty();
        pending.clear();
        return any;
    }

    public synchronized void stopSession() {
        accountId = null;
    }
}
