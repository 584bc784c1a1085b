// Stand-in for Play services' ConnectionResult: a failed connection and the screen that resolves it.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class ConnectionResult {
	private final Intent resolution;

	public ConnectionResult(Intent resolution) {
		this.resolution = resolution;
	}

	public boolean hasResolution() {
		return resolution != null;
	}

	public void startResolutionForResult(Activity activity, int requestCode)
			throws IntentSender.SendIntentException {
		if (resolution == null)
			throw new IntentSender.SendIntentException("no resolution");
		activity.startActivityForResult(resolution, requestCode);
	}
}
