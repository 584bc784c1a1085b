// Stand-in for the Google Analytics SDK's dispatcher: logs the dispatch period.
package com.google.analytics.tracking.android;

import android.util.Log;

public class GAServiceManager {
	public static GAServiceManager getInstance() {
		// New each call, unlike the SDK's singleton.
		return new GAServiceManager();
	}

	public void setDispatchPeriod(int seconds) {
		Log.i(GoogleAnalytics.TAG, "Dispatch period " + seconds + " s");
	}
}
