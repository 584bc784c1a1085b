// Stand-in for Play services' sign-in screen: opening it is the user accepting, until GamesClient.signOut.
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
