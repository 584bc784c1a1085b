package com.belvarex.flappydragon;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

/**
 * Sends Facebook app requests for the activity, which hears of each step through MSocialinterface.
 */
public class SocialMedia {
	Activity activity;
	MSocialinterface listener;
	Facebook facebook = new Facebook("YOUR_FACEBOOK_APP_ID");

	public SocialMedia(Activity activity) {
		this.activity = activity;
		// The activity must implement MSocialinterface, or this cast throws ClassCastException.
		this.listener = (MSocialinterface) activity;
	}

	/**
	 * Logs in first when there is no valid session; to, when not null, names the friends to send to.
	 */
	public void SendRequest(String title, String message, String to) {
		Bundle params = new Bundle();
		params.putString("title", title);
		params.putString("message", message);
		if (to != null)
			params.putString("to", to);
		// Without a valid session it logs in with no permissions. The params travel with the login
		// step, so the request is sent once login completes.
		if (facebook.isSessionValid())
			facebook.dialog(activity, "apprequests", params, new Step(null));
		else
			facebook.authorize(activity, new String[0], new Step(params));
	}

	/** One step's answer: the login when it holds the request still to send, else the request. */
	class Step implements Facebook.DialogListener {
		Bundle request;

		Step(Bundle request) {
			this.request = request;
		}

		@Override
		public void onComplete(Bundle values) {
			if (request == null) {
				// A completed dialog without a request id counts as not sent.
				listener.onPublishComplete(values.getString("request") != null);
				return;
			}
			listener.onFacebookAuthorizedComplete(true);
			facebook.dialog(activity, "apprequests", request, new Step(null));
		}

		@Override
		public void onFacebookError(FacebookError e) {
			// Errors are reported as a cancel of the same step.
			onCancel();
		}

		@Override
		public void onError(DialogError e) {
			onCancel();
		}

		@Override
		public void onCancel() {
			if (request == null)
				listener.onPublishComplete(false);
			else
				listener.onFacebookAuthorizedComplete(false);
		}
	}
}
