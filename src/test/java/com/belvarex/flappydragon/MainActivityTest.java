package com.belvarex.flappydragon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;


import com.google.android.gms.games.SignInActivity;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		MainActivity.tracker = null;
	}

	/** Records what MainActivity hears from SocialMedia. */
	public static class Listening extends MainActivity {
		List<String> heard = new ArrayList<>();

		@Override
		public void onFacebookAuthorizedComplete(boolean flag) {
			heard.add("login " + flag);
		}

		@Override
		public void onPublishComplete(boolean flag) {
			heard.add("publish " + flag);
		}
	}

	boolean receiverRegistered() {
		return shadowOf(app).getRegisteredReceivers().stream()
				.anyMatch(w -> w.intentFilter.hasAction("com.belvarex.flappydragon"));
	}

	@Test
	public void launchRunsEveryStepAndForwardsTheHelpersLifecycle() {
		Robolectric.buildActivity(SignInActivity.class).setup();
		ActivityController<MainActivity> launch = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = launch.get();
		assertSame(activity, UnityPlayer.currentActivity);
		assertTrue(receiverRegistered());
		assertTrue("helper connected in onStart", activity.dashboardLaunchActivity.isSignedIn());
		assertEquals(1, app.getSharedPreferences(Appirater.PREFERENCES, 0).getLong(Appirater.LAUNCH_COUNT, 0));


		launch.pause().stop();
		assertFalse("helper disconnected in onStop", activity.dashboardLaunchActivity.isSignedIn());
		launch.destroy();
		assertFalse(receiverRegistered());
	}

	@Test
	public void screenViewMakesOneTrackerWithDispatchPeriodFive() {
		Robolectric.buildActivity(MainActivity.class).setup();
		Robolectric.buildActivity(MainActivity.class).setup();
		List<String> logged = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAV2"))
			logged.add(item.msg);
		assertEquals(List.of("Dispatch period 5 s", "Tracker made for UA-XXXXXXXX-X",
				"Hit UA-XXXXXXXX-X view: Android - Home", "Hit UA-XXXXXXXX-X view: Android - Home"), logged);
	}

	@Test
	public void rateOpensTheMarketPageAndSurvivesNoStore() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.Rate();
		assertEquals("market://details?id=com.belvarex.flappydragon",
				shadowOf(activity).getNextStartedActivity().getDataString());

		shadowOf(app).checkActivities(true);
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed));
		try {
			activity.Rate();
		} finally {
			System.setErr(err);
		}
		assertTrue(printed.toString().contains("ActivityNotFoundException"));
	}

	@Test
	public void challengeSendsTheRequestAndTellsMainActivity() {
		Listening activity = Robolectric.buildActivity(Listening.class).setup().get();
		activity.Challenge();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog request = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("My fat flappy dragon", shadowOf(request).getTitle().toString());
		assertEquals("download my fat flappy dragon now !", shadowOf(request).getMessage().toString());
		request.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		activity.Challenge();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("login true", "publish true", "login true", "publish false"), activity.heard);
	}
}
