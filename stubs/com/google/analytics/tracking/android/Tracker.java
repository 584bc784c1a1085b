// Stand-in for the Google Analytics SDK's Tracker: logs each hit with its tracking id.
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {
	private final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void sendView(String screenName) {
		Log.i(GoogleAnalytics.TAG, "Hit " + trackingId + " view: " + screenName);
	}
}
