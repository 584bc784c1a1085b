/*
 * Runs the game end to end under Robolectric against a local push server on port 443. It launches
 * MainActivity and takes the running instance from UnityPlayer.currentActivity. It calls the
 * score, leaderboard, challenge and rate entry points, then prints what resulted. It asserts
 * nothing.
 */
package com.belvarex.flappydragon;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import pushserver.PushServer;

/** The start, not a test: Android launches MainActivity, then the game's scripts call it. */
@RunWith(RobolectricTestRunner.class)
public class Example {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		PushServer server = new PushServer();
		server.start(443);
		Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity game = (MainActivity) UnityPlayer.currentActivity;
		game.SubmitScore(450);
		game.ShowLeaderboard();
		game.Challenge();
		game.Rate();
		// Only the first started service is printed, while every started activity is drained by
		// the loop below.
		System.out.println("Started: " + shadowOf(game).getNextStartedService());
		for (Intent i; (i = shadowOf(game).getNextStartedActivity()) != null;)
			System.out.println("Started: " + i);
		System.out.println("Dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		System.out.println("Server got: " + server.users);
		server.stop();
	}
}
