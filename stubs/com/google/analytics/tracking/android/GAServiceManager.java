/*
 * Stand-in for the Google Analytics SDK's dispatcher: it only logs the dispatch period that it is given,
 * since the stand-in trackers send nothing.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class GAServiceManager {
	private static final GAServiceManager instance = new GAServiceManager();

	public static GAServiceManager getInstance() {
		return instance;
	}

	public void setDispatchPeriod(int seconds) {
		Log.i(GoogleAnalytics.TAG, "Dispatch period " + seconds + " s");
	}
}
