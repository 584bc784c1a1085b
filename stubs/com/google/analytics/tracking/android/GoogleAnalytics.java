// Stand-in for the Google Analytics SDK: trackers log their hits instead of sending them.
package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {
	static final String TAG = "GAV2";

	public static GoogleAnalytics getInstance(Context context) {
		return new GoogleAnalytics();
	}

	/**
	 * Ignored here, unlike the SDK.
	 */
	public void setDebug(boolean debug) {
	}

	public Tracker getTracker(String trackingId) {
		Log.i(TAG, "Tracker made for " + trackingId);
		return new Tracker(trackingId);
	}
}
