/*
 * Stand-in for Play services' sign-in screen (a sign-in service, not rebuilt here). Opening it is
 * the user accepting: the account stays signed in, kept in the stand-in's preferences, until
 * GamesClient.signOut.
 */
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public class SignInActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		state(this).edit().putBoolean("signedIn", true).commit();
		setResult(RESULT_OK);
		finish();
	}

	static SharedPreferences state(Context context) {
		return context.getSharedPreferences("play_games", Context.MODE_PRIVATE);
	}
}
