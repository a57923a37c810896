package com.google.android.apps.analytics.easytracking;

import android.app.ListActivity;
import android.os.Bundle;

import unnamed.AnalyticsTracker;

/**
 * Reports each start and stop to the shared tracker; the context is set in onCreate, before
 * onStart can report.
 */
public class TrackedListActivity extends ListActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsTracker.getInstance().setContext(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsTracker.getInstance().activityStop();
	}
}
