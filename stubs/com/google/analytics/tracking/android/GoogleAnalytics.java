/*
 * Stand-in for the Google Analytics SDK (an outside service): hands out trackers that log their
 * hits instead of sending them.
 */
package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {
	static final String TAG = "GAV2";
	private static GoogleAnalytics instance;
	private boolean debug;

	public static GoogleAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public Tracker getTracker(String trackingId) {
		Log.i(TAG, "Tracker made for " + trackingId + (debug ? " (debug)" : ""));
		return new Tracker(trackingId);
	}
}
