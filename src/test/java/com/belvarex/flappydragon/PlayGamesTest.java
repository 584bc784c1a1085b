/*
 * Checks the games wiring through MainActivity and its dashboardLaunchActivity: achievements
 * unlocked by score thresholds, scores held while signed out and sent after sign-in, leaderboards
 * opened after sign-in, and the message for each failed sign-in result. The games stub logs what
 * it sends under the GamesClient tag, and sent() reduces those lines to short words.
 */
package com.belvarex.flappydragon;

import static com.google.android.gms.games.GamesActivityResultCodes.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
	MainActivity launch(boolean signedIn) {
		// Built first so that the activity's launch connects signed in.
		if (signedIn)
			Robolectric.buildActivity(SignInActivity.class).setup();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Answers the sign-in screen that the activity started; OK is the user accepting it. */
	void answerSignIn(Activity activity, int resultCode) {
		// Takes the resolution intent the sign-in attempt started. On OK, SignInActivity is built
		// from it so the reconnect that follows can succeed.
		Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
		if (resultCode == Activity.RESULT_OK)
			Robolectric.buildActivity(SignInActivity.class, signIn).setup();
		// receiveResult looks up the request code the intent was started with and hands it, with
		// resultCode, to the activity's onActivityResult.
		shadowOf(activity).receiveResult(signIn, resultCode, null);
	}

	String sent() {
		StringBuilder sent = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GamesClient"))
			sent.append(item.msg.replaceAll(".*(: YOUR_|: )|_ACHIEVEMENT_ID", "")).append(' ');
		ShadowLog.clear();
		return sent.toString().trim();
	}

	@Test
	public void submitScoreUnlocksByThresholdsAndQueuesWhileSignedOut() {
		MainActivity activity = launch(true);
		// 1001 clears every threshold, so all five achievements go out before the score.
		activity.SubmitScore(1001);
		assertEquals("FIRST SECOND THIRD FOURTH FIFTH 1001", sent());
		activity.SubmitScore(200);
		assertEquals("200", sent());
		// 200 unlocks nothing while 201 unlocks FIRST, so the expected output puts the first
		// threshold between them.
		activity.SubmitScore(201);
		assertEquals("FIRST 201", sent());
		activity.dashboardLaunchActivity.onSignOutButtonClicked();
		activity.SubmitScore(450);
		// Signed out, neither the score nor any achievement is sent.
		assertEquals("", sent());
		activity.dashboardLaunchActivity.onSignInButtonClicked();
		answerSignIn(activity, Activity.RESULT_OK);
		activity.SubmitScore(3);
		// After sign-in, the held 450 goes out with FIRST and SECOND, and nothing is expected for
		// 3.
		assertEquals("FIRST SECOND 450", sent());
	}

	@Test
	public void leaderboardsOpenAtOnceOrOnceAfterSignIn() {
		MainActivity activity = launch(false);
		// Signed out, this starts sign-in first; the leaderboards open only once it succeeds,
		// under request code 5001.
		activity.ShowLeaderBoard();
		answerSignIn(activity, Activity.RESULT_OK);
		IntentForResult leaderboards = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GamesClient.ACTION_VIEW_LEADERBOARDS, leaderboards.intent.getAction());
		assertEquals(5001, leaderboards.requestCode);
		activity.ShowLeaderboard();
		assertEquals(5001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		// A stop and start reconnect, but the leaderboards must not open a second time.
		activity.dashboardLaunchActivity.onStop();
		activity.dashboardLaunchActivity.onStart();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void failedSignInShowsItsMessageAndStaysSignedOut() {
		MainActivity activity = launch(false);
		// Pairs of result code and expected message; 77 stands for any unknown code.
		int[] cases = { RESULT_SIGN_IN_FAILED, R.string.gamehelper_sign_in_failed, RESULT_APP_MISCONFIGURED,
				R.string.gamehelper_app_misconfigured, RESULT_LICENSE_FAILED, R.string.gamehelper_license_failed, 77,
				R.string.gamehelper_unknown_error };
		for (int i = 0; i < cases.length; i += 2) {
			activity.dashboardLaunchActivity.onSignInButtonClicked();
			answerSignIn(activity, cases[i]);
			assertEquals(activity.getString(cases[i + 1]),
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			assertFalse(activity.dashboardLaunchActivity.isSignedIn());
		}
	}
}
