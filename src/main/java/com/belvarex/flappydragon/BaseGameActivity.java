/*
 * Wraps one GameHelper and is not itself an Activity. The owning activity constructs it, must call
 * onCreate before onStart so the helper's games client exists, and forwards onStart, onStop and
 * onActivityResult. Subclasses implement the listener callbacks and use the protected methods for
 * sign-in state.
 */
package com.belvarex.flappydragon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.games.GamesClient;

/**
 * Gives an activity's helper the games sign-in through a GameHelper; the activity forwards its
 * lifecycle calls here.
 */
public abstract class BaseGameActivity implements GameHelper.GameHelperListener {
	protected GameHelper mHelper;

	protected BaseGameActivity(Activity activity) {
		mHelper = new GameHelper(activity);
	}

	public void onCreate(Bundle savedInstanceState) {
		// Registers this object as the helper's listener, so sign-in outcomes reach the subclass.
		mHelper.setup(this);
	}

	public void onStart() {
		mHelper.onStart();
	}

	public void onStop() {
		mHelper.onStop();
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		mHelper.onActivityResult(requestCode, responseCode, intent);
	}

	protected GamesClient getGamesClient() {
		return mHelper.getGamesClient();
	}

	protected boolean isSignedIn() {
		return mHelper.isSignedIn();
	}

	protected void beginUserInitiatedSignIn() {
		mHelper.beginUserInitiatedSignIn();
	}

	protected void signOut() {
		mHelper.signOut();
	}
}
