/*
 * Owns the games client and routes its outcomes to one listener. onStart connects silently, and a
 * failure there only reports onSignInFailed. beginUserInitiatedSignIn sets a flag so that a
 * failure with a resolution opens the resolution screen under RC_RESOLVE. Its result returns
 * through onActivityResult: OK reconnects; anything else clears the flag, shows a message unless
 * cancelled, and reports failure. setup must run before any method that uses the client.
 */
package com.belvarex.flappydragon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesClient;

/**
 * Connects the games client for an activity: on start, and again once the user has resolved a
 * failed sign-in that they asked for.
 */
public class GameHelper implements GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener {

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	/** The sign-in resolution's request code, as DashboardLaunchActivity.RC_RESOLVE. */
	static final int RC_RESOLVE = 5000;

	Activity mActivity;
	GamesClient mGamesClient;
	GameHelperListener mListener;
	/**
	 * Set only between a user-asked sign-in and its outcome; onConnectionFailed checks it to
	 * decide whether it may open a resolution screen.
	 */
	boolean mUserInitiatedSignIn = false;

	public GameHelper(Activity activity) {
		mActivity = activity;
	}

	public void setup(GameHelperListener listener) {
		mListener = listener;
		// The helper serves as both the connection listener and the failure listener of the
		// client.
		mGamesClient = new GamesClient.Builder(mActivity, this, this).create();
	}

	public GamesClient getGamesClient() {
		return mGamesClient;
	}

	public boolean isSignedIn() {
		return mGamesClient.isConnected();
	}

	public void onStart() {
		mGamesClient.connect();
	}

	public void onStop() {
		mGamesClient.disconnect();
	}

	public void beginUserInitiatedSignIn() {
		mUserInitiatedSignIn = true;
		mGamesClient.connect();
	}

	public void signOut() {
		mGamesClient.signOut();
		mGamesClient.disconnect();
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		if (requestCode != RC_RESOLVE)
			return;
		if (responseCode == Activity.RESULT_OK) {
			// The flag stays set, so if this connect fails again with a resolution, the screen
			// opens again.
			mGamesClient.connect();
			return;
		}
		mUserInitiatedSignIn = false;
		// Example: a code outside the three known ones, such as 77, keeps this unknown-error text.
		int message = R.string.gamehelper_unknown_error;
		if (responseCode == GamesActivityResultCodes.RESULT_SIGN_IN_FAILED)
			message = R.string.gamehelper_sign_in_failed;
		else if (responseCode == GamesActivityResultCodes.RESULT_APP_MISCONFIGURED)
			message = R.string.gamehelper_app_misconfigured;
		else if (responseCode == GamesActivityResultCodes.RESULT_LICENSE_FAILED)
			message = R.string.gamehelper_license_failed;
		// A cancelled screen closes without a message but still reports failure below.
		if (responseCode != Activity.RESULT_CANCELED)
			new AlertDialog.Builder(mActivity).setMessage(message)
					.setNeutralButton(android.R.string.ok, null).show();
		mListener.onSignInFailed();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		mUserInitiatedSignIn = false;
		mListener.onSignInSucceeded();
	}

	@Override
	public void onDisconnected() {
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		if (mUserInitiatedSignIn && result.hasResolution()) {
			try {
				// Returns without reporting; the outcome arrives later in onActivityResult.
				result.startResolutionForResult(mActivity, RC_RESOLVE);
				return;
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
			}
		}
		// Also reached when starting the resolution throws, or for a silent connect from onStart.
		mUserInitiatedSignIn = false;
		mListener.onSignInFailed();
	}
}
