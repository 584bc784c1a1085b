package com.belvarex.flappydragon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.SignInActivity;

import java.util.ArrayList;
import java.util.List;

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
		if (signedIn)
			Robolectric.buildActivity(SignInActivity.class).setup();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Answers the sign-in screen that the activity started with resultCode. */
	void answerSignIn(Activity activity, int resultCode) {
		Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
		if (resultCode == Activity.RESULT_OK)
			Robolectric.buildActivity(SignInActivity.class, signIn).setup();
		shadowOf(activity).receiveResult(signIn, resultCode, null);
	}

	List<String> sent() {
		List<String> sent = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GamesClient"))
			sent.add(item.msg.replaceAll("Achievement unlocked: YOUR_|_ACHIEVEMENT_ID|Score submitted to YOUR_LEADERBOARD_ID", ""));
		ShadowLog.clear();
		return sent;
	}

	@Test
	public void submitScoreUnlocksByThresholdsAndQueuesWhileSignedOut() {
		MainActivity activity = launch(true);
		activity.SubmitScore(1001);
		assertEquals(List.of("FIRST", "SECOND", "THIRD", "FOURTH", "FIFTH", ": 1001"), sent());
		activity.SubmitScore(200);
		assertEquals(List.of(": 200"), sent());
		activity.SubmitScore(201);
		assertEquals(List.of("FIRST", ": 201"), sent());

		activity.dashboardLaunchActivity.onSignOutButtonClicked();
		activity.SubmitScore(450);
		assertEquals(List.of(), sent());
		activity.dashboardLaunchActivity.onSignInButtonClicked();
		answerSignIn(activity, Activity.RESULT_OK);
		activity.SubmitScore(3);
		assertEquals(List.of("FIRST", "SECOND", ": 3"), sent());
	}

	@Test
	public void leaderboardsOpenAtOnceOrOnceAfterSignIn() {
		MainActivity activity = launch(false);
		activity.ShowLeaderBoard();
		answerSignIn(activity, Activity.RESULT_OK);
		IntentForResult leaderboards = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GamesClient.ACTION_VIEW_LEADERBOARDS, leaderboards.intent.getAction());
		assertEquals(5001, leaderboards.requestCode);

		activity.dashboardLaunchActivity.onStop();
		activity.dashboardLaunchActivity.onStart();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		activity.ShowLeaderboard();
		assertEquals(5001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void failedSignInShowsItsMessageAndStaysSignedOut() {
		MainActivity activity = launch(false);
		int[][] messages = { { GamesActivityResultCodes.RESULT_SIGN_IN_FAILED, R.string.gamehelper_sign_in_failed },
				{ GamesActivityResultCodes.RESULT_APP_MISCONFIGURED, R.string.gamehelper_app_misconfigured },
				{ GamesActivityResultCodes.RESULT_LICENSE_FAILED, R.string.gamehelper_license_failed },
				{ 77, R.string.gamehelper_unknown_error } };
		for (int[] message : messages) {
			activity.dashboardLaunchActivity.onSignInButtonClicked();
			answerSignIn(activity, message[0]);
			assertEquals(activity.getString(message[1]),
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			assertFalse(activity.dashboardLaunchActivity.isSignedIn());
		}
	}
}
