/*
 * Checks push registration, message notifications and the splash ad against a local PushServer
 * started on port 443 before each test and stopped after it. push() feeds intents straight to
 * GCMIntentService through the GCM stub. lastUser() polls for uploads that arrive from another
 * thread.
 */
package com.belvarex.flappydragon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager.RunningTaskInfo;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import pushserver.PushServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	PushServer server = new PushServer();
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() throws Exception {
		server.start(443);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Delivers what the push service sends: REGISTRATION or RECEIVE, with extras in pairs. */
	static void push(String action, String... extras) {
		// The stub's onHandleIntent dispatches on this prefixed action. Extras come as name and
		// value pairs, so an odd count throws on the missing value.
		Intent intent = new Intent("com.google.android.c2dm.intent." + action);
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
	}

	String lastUser() throws InterruptedException {
		// Waits up to 200 × 50 ms, 10 s, for any upload, then returns the newest. With none,
		// get(-1) throws.
		for (int i = 0; i < 200 && server.users.isEmpty(); i++)
			Thread.sleep(50);
		return server.users.get(server.users.size() - 1);
	}

	@Test
	public void launchRegistersOrUploadsTheToken() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		// With no stored token, the launch asks the push service to register with the sender id.
		assertEquals("YOUR_GCM_SENDER_ID", shadowOf(app).getNextStartedService().getStringExtra("sender"));
		push("REGISTRATION", "registration_id", "token-1");
		// Cleared so that lastUser waits for this launch's upload and not one made by the
		// registration answer.
		server.users.clear();
		Robolectric.buildActivity(MainActivity.class).setup();
		// With a token stored, the launch uploads it instead of registering.
		assertEquals("UDID=&appId=YOUR_APP_ID&Token=token-1", lastUser());
	}

	@Test
	public void registrationAnswerUploadsTheToken() throws Exception {
		push("REGISTRATION", "registration_id", "token-2");
		assertTrue(lastUser().endsWith("&Token=token-2"));
	}

	String contentUri(String tag, int id) {
		return shadowOf(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(tag, id).contentIntent)
				.getSavedIntent().toUri(0);
	}

	@Test
	public void messagesNotifyPerAppStateAndUrl() {
		RunningTaskInfo task = new RunningTaskInfo();
		// A single running task whose top activity decides whether the game counts as in front.
		shadowOf(app.getSystemService(android.app.ActivityManager.class)).setTasks(List.of(task));
		task.topActivity = new ComponentName("launcher", "launcher.Home");
		// Game in the background: a message with a url opens that url, and the notification uses
		// the article id as both tag and id.
		push("RECEIVE", "articleId", "42", "url", "http://a.example/42");
		assertEquals("http://a.example/42", contentUri("42", 42));
		push("RECEIVE", "articleId", "7");
		// Without a url, the notification relaunches MainActivity with these launch flags.
		assertEquals("#Intent;launchFlags=0x20000;component=com.belvarex.flappydragon/.MainActivity;end", contentUri("7", 7));

		task.topActivity = new ComponentName(app, MainActivity.class);
		push("RECEIVE", "articleId", "9", "url", "http://a.example/9");
		// Game in front: a url message still notifies, under id 0 with the article id as tag.
		assertEquals("http://a.example/9", contentUri("9", 0));
		push("RECEIVE", "articleId", "10");
		// A message without a url while the game is in front adds no notification, which leaves
		// three.
		assertEquals(3, shadowOf(app.getSystemService(NotificationManager.class)).size());
	}

	@Test
	public void lifecycleCallbacksAreLogged() {
		// Each push takes a different branch of the stub's onHandleIntent, and the expected log
		// names them in order.
		push("REGISTRATION", "unregistered", "x");
		push("RECEIVE", "message_type", "deleted_messages", "total_deleted", "3");
		push("REGISTRATION", "error", "ACCOUNT_MISSING");
		push("REGISTRATION", "error", "SERVICE_NOT_AVAILABLE");
		StringBuilder logged = new StringBuilder();
		ShadowLog.getLogsForTag("GCMIntentService").forEach(item -> logged.append(item.msg).append('|'));
		assertEquals("Device unregistered|Ignoring unregister callback|Received deleted messages notification|"
				+ "Received error: ACCOUNT_MISSING|Received recoverable error: SERVICE_NOT_AVAILABLE|", logged.toString());
		// The recoverable SERVICE_NOT_AVAILABLE makes the stub register again, so a registration
		// request is started.
		assertEquals("YOUR_GCM_SENDER_ID", shadowOf(app).getNextStartedService().getStringExtra("sender"));
	}

	static Dialog launchAndAwaitDialog() throws InterruptedException {
		ShadowDialog.reset();
		Robolectric.buildActivity(MainActivity.class).setup();
		// Up to 60 × 50 ms, 3 s, idling the main looper each time so that the dialog posted from
		// the ad thread gets built.
		for (int i = 0; i < 60 && ShadowDialog.getLatestDialog() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void splashAdShowsOpensAndCloses() throws Exception {
		// Serves the app icon as the ad image; the 48-pixel width shows it was decoded.
		server.adImage = Files.readAllBytes(Paths.get("src/main/res/drawable/app_icon.png"));
		server.adLink = "http://ads.example/dragon";
		Dialog ad = launchAndAwaitDialog();
		ImageView image = ad.findViewById(R.id.adds);
		assertEquals(48, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		image.performClick();
		assertEquals("http://ads.example/dragon", shadowOf(app).getNextStartedActivity().getDataString());
		ad.findViewById(R.id.closeadd).performClick();
		assertFalse(ad.isShowing());

		server.stop();
		// With the server stopped, the fetch fails inside the empty catch and no dialog appears.
		// The server is restarted for the @After stop.
		assertNull(launchAndAwaitDialog());
		server.start(443);
	}
}
