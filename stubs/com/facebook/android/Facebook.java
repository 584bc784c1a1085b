// Stand-in for the Facebook SDK: a plain login that succeeds, and a request dialog that sends or cancels.
package com.facebook.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.UUID;

public class Facebook {
	private final String appId;
	private String accessToken;

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	public Facebook(String appId) {
		this.appId = appId;
	}

	/**
	 * Succeeds at once with an empty bundle, ignoring activity and permissions, where the Facebook
	 * SDK shows a login.
	 */
	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		accessToken = appId + "|" + UUID.randomUUID();
		listener.onComplete(new Bundle());
	}

	public boolean isSessionValid() {
		return accessToken != null;
	}

	public void dialog(Context context, String action, final Bundle params, final DialogListener listener) {
		new AlertDialog.Builder(context)
				.setTitle(params.getString("title"))
				.setMessage(params.getString("message"))
				.setPositiveButton("Send", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Bundle values = new Bundle();
						values.putString("request", UUID.randomUUID().toString());
						listener.onComplete(values);
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onCancel();
					}
				})
				.show();
	}
}
