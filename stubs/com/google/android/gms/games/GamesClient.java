// Stand-in for Play Games' GamesClient: signed out until the sign-in screen is accepted; unlocks and scores are logged.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

public class GamesClient {
	public static final String ACTION_VIEW_LEADERBOARDS = "com.google.android.gms.games.VIEW_LEADERBOARDS";
	private static final String TAG = "GamesClient";

	private final Context context;
	private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
	private final GooglePlayServicesClient.OnConnectionFailedListener failedListener;
	private boolean connected;

	public static class Builder {
		private final GamesClient client;

		public Builder(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
				GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
			client = new GamesClient(context, callbacks, failedListener);
		}

		public GamesClient create() {
			return client;
		}
	}

	private GamesClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
			GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
		this.context = context;
		this.callbacks = callbacks;
		this.failedListener = failedListener;
	}

	/**
	 * Reports the outcome before returning, unlike Play services, where connect returns at once
	 * and the callback comes later.
	 */
	public void connect() {
		if (SignInActivity.state(context).getBoolean("signedIn", false)) {
			connected = true;
			callbacks.onConnected(null);
		} else {
			failedListener.onConnectionFailed(new ConnectionResult(new Intent(context, SignInActivity.class)));
		}
	}

	public void disconnect() {
		if (connected) {
			connected = false;
			callbacks.onDisconnected();
		}
	}

	public boolean isConnected() {
		return connected;
	}

	public void signOut() {
		SignInActivity.state(context).edit().putBoolean("signedIn", false).commit();
	}

	public Intent getAllLeaderboardsIntent() {
		return new Intent(ACTION_VIEW_LEADERBOARDS);
	}

	/**
	 * Only logs in this stub, unlike Play Games, which records the unlock for the signed-in
	 * player.
	 */
	public void unlockAchievement(String achievementId) {
		Log.i(TAG, "Achievement unlocked: " + achievementId);
	}

	public void submitScore(String leaderboardId, long score) {
		Log.i(TAG, "Score submitted to " + leaderboardId + ": " + score);
	}
}
