package com.google.android.apps.analytics.easytracking;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import unnamed.AnalyticsTracker;

/**
 * Reports each start and stop to the shared tracker; the context is set in onCreate, before
 * onStart can report.
 */
public class TrackedFragmentActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsTracker.getInstance().setContext(this);
	}

	@Override
	public final Object onRetainCustomNonConfigurationInstance() {
		return super.onRetainCustomNonConfigurationInstance();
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
