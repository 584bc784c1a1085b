/*
 * Checks MainActivity's launch behaviour under Robolectric: the receiver registered and removed
 * with the activity, sign-in following start and stop, the launch counter, a single analytics
 * tracker with its screen hits, the market link from Rate, the challenge request through the
 * Facebook stub, and the rating prompt's thresholds and buttons. Preferences and dialog shadows
 * persist across launches within a test, so the helpers read and rewrite them.
 */
package com.belvarex.flappydragon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.games.SignInActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	Application app = RuntimeEnvironment.getApplication();

	/**
	 * Records both social callbacks in order, so a test can compare the whole sequence at once.
	 */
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

	/**
	 * True while any registered receiver's filter lists the package name as an action.
	 */
	boolean receiverRegistered() {
		return shadowOf(app).getRegisteredReceivers().stream()
				.anyMatch(w -> w.intentFilter.hasAction("com.belvarex.flappydragon"));
	}

	@Test
	public void launchRunsEveryStepAndForwardsTheLifecycle() {
		// Built beforehand, as PlayGamesTest's launch(true) does, so this launch ends signed in.
		Robolectric.buildActivity(SignInActivity.class).setup();
		ActivityController<MainActivity> launch = Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(receiverRegistered());
		assertTrue(launch.get().dashboardLaunchActivity.isSignedIn());
		assertEquals(1, app.getSharedPreferences(Appirater.PREFERENCES, 0).getLong(Appirater.LAUNCH_COUNT, 0));
		// Stopping the activity must disconnect the games client.
		launch.pause().stop();
		assertFalse(launch.get().dashboardLaunchActivity.isSignedIn());
		launch.destroy();
		assertFalse(receiverRegistered());
	}

	@Test
	public void screenViewMakesOneTrackerWithDispatchPeriodFive() {
		// Clearing the static field makes the first launch create the tracker and the second reuse
		// it, so the expected log holds one tracker line but two view hits.
		MainActivity.tracker = null;
		Robolectric.buildActivity(MainActivity.class).setup();
		Robolectric.buildActivity(MainActivity.class).setup();
		List<String> logged = new ArrayList<>();
		ShadowLog.getLogsForTag("GAV2").forEach(item -> logged.add(item.msg));
		assertEquals(List.of("Dispatch period 5 s", "Tracker made for UA-XXXXXXXX-X",
				"Hit UA-XXXXXXXX-X view: Android - Home", "Hit UA-XXXXXXXX-X view: Android - Home"), logged);
	}

	@Test
	public void rateOpensTheMarketPageAndGoesOnWithoutAStore() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.Rate();
		assertEquals("market://details?id=com.belvarex.flappydragon", shadowOf(app).getNextStartedActivity().getDataString());
		// With unresolvable activities now made to fail, the second Rate must still return without
		// throwing.
		shadowOf(app).checkActivities(true);
		activity.Rate();
	}

	/**
	 * AlertDialog delivers button clicks through a message on the main looper, so idling is what
	 * runs the listener and the dismissal.
	 */
	void clickAndIdle(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void challengeSendsTheRequestAndTellsMainActivity() {
		Listening activity = Robolectric.buildActivity(Listening.class).setup().get();
		// No session exists yet, so the stub logs in first ('login true') and then shows the
		// request dialog.
		activity.Challenge();
		AlertDialog request = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("My fat flappy dragon", shadowOf(request).getTitle().toString());
		assertEquals("download my fat flappy dragon now !", shadowOf(request).getMessage().toString());
		clickAndIdle(request, AlertDialog.BUTTON_POSITIVE);
		// The expected list shows a second login before this request, and pressing Cancel gives
		// 'publish false'.
		activity.Challenge();
		clickAndIdle(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(List.of("login true", "publish true", "login true", "publish false"), activity.heard);
	}

	/** Launches MainActivity times times, days after the first launch; returns a prompt shown. */
	Dialog launch(int times, int days) {
		// With no stored date, the shift starts from now and the next launch keeps the shifted
		// value. Example: days 3 stores a date 259,200,000 ms earlier, so launch(0, days) only
		// moves the date.
		SharedPreferences prefs = app.getSharedPreferences(Appirater.PREFERENCES, 0);
		long first = prefs.getLong(Appirater.DATE_FIRST_LAUNCH, System.currentTimeMillis());
		prefs.edit().putLong(Appirater.DATE_FIRST_LAUNCH, first - days * 86400000L).commit();
		// Reset so that getLatestDialog reports only dialogs from these launches; null means no
		// prompt.
		ShadowDialog.reset();
		for (int i = 0; i < times; i++)
			Robolectric.buildActivity(MainActivity.class).setup();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void ratingPromptAfterEnoughLaunchesAndDaysUntilRatedOrDeclined() {
		int launches = Appirater.LAUNCHES_UNTIL_PROMPT, days = Appirater.DAYS_UNTIL_PROMPT;
		for (int i = 0; i < launches; i++)
			new Appirater(app).appLaunched(false);
		// Seven launches are counted with prompting off. The eighth, a real launch, stays silent
		// because three days have not passed.
		assertNull(launch(1, 0));
		launch(0, days);
		// The date is now three days back, but this ninth count has prompting off.
		new Appirater(app).appLaunched(false);
		assertNull(ShadowDialog.getLatestDialog());
		// The tenth launch is over both thresholds with prompting allowed, so the prompt appears.
		Dialog prompt = launch(1, 0);
		assertEquals(app.getString(R.string.APPIRATER_MESSAGE),
				((TextView) prompt.findViewById(R.id.appirater_message_area)).getText().toString());
		// Later clears the count and date, so six launches three days on stay below seven. The
		// next single launch then makes seven and prompts.
		prompt.findViewById(R.id.appirater_rate_later_button).performClick();
		assertNull(launch(launches - 1, days));
		// Cancel sets the never-again flag, so even seven more launches three days on stay silent.
		launch(1, 0).findViewById(R.id.appirater_cancel_button).performClick();
		assertNull(launch(launches, days));
		// Clearing the file removes that flag. Seven launches prompt again; Rate opens the market
		// page and stops all later prompts.
		app.getSharedPreferences(Appirater.PREFERENCES, 0).edit().clear().commit();
		launch(launches, days).findViewById(R.id.appirater_rate_button).performClick();
		assertEquals("market://details?id=com.belvarex.flappydragon", shadowOf(app).getNextStartedActivity().getDataString());
		assertNull(launch(launches, days));
	}
}
