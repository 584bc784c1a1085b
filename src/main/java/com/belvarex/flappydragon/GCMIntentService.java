/*
 * Receives the push-messaging callbacks for the app's sender id. On registration it posts the
 * device identifier, an app id and the new token as a UTF-8 form to the push server; the response
 * is read and failures are ignored. Incoming messages become notifications, and their behaviour
 * depends on whether the app's own activity is on top of the running task. If it is, a
 * notification appears only when the message carries a URL. If it is not, the notification always
 * appears, and it opens the URL or brings MainActivity to the front. The other callbacks only log.
 */
package com.belvarex.flappydragon;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";

	/**
	 * The base service registers with this sender id; MainActivity.GCMRegisterCheck passes the
	 * same string to GCMRegistrar.register.
	 */
	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);
		HttpParams httpParameters = new BasicHttpParams();
		// Socket read timeout in milliseconds, so a stalled server aborts the request after 20
		// seconds.
		int timeoutSocket = 20000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		String uploadUrl = "https://www.push-service.example/Push/apple/addNewUser.php?variable="
				+ SystemClock.currentThreadTimeMillis();
		HttpPost httpPost = new HttpPost(uploadUrl);
		HttpContext localContext = new BasicHttpContext();
		TelephonyManager tManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		String uuid = tManager.getDeviceId();
		try {
			// When the telephony device id is null, Settings.Secure.ANDROID_ID is used instead so
			// the form still carries a device identifier.
			if (uuid == null)
				uuid = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			// These three form fields match the ones MainActivity posts for an already-registered
			// device, so both paths send the same request shape.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("UDID", uuid));
			nameValuePairs.add(new BasicNameValuePair("appId", "YOUR_APP_ID"));
			nameValuePairs.add(new BasicNameValuePair("Token", registrationId));
			httpPost.setParams(httpParameters);
			UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(
					nameValuePairs, "UTF-8");
			httpPost.setEntity(urlEncodedFormEntity);

		} catch (UnsupportedEncodingException e) {
		}
		// The finally block shuts down the client's connections whether or not the request or the
		// read succeeds.
		try {
			HttpResponse response = httpClient.execute(httpPost, localContext);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent(), "UTF-8"));
			String sResponse = "";
			String aux = "";
			while ((aux = reader.readLine()) != null) {
				sResponse += aux;
			}
		} catch (Exception e) {
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		// Only logs; nothing is sent to the server on unregistration.
		if (!GCMRegistrar.isRegisteredOnServer(context)) {
			Log.i(TAG, "Ignoring unregister callback");
		}
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		// A message without extras produces no notification.
		if (extras != null) {
			String id = extras.getString("articleId");
			String title = extras.getString("title");
			Intent newInt = new Intent(getApplicationContext(),
					MainActivity.class);
			newInt.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

			final ActivityManager activityManager = (ActivityManager) context
					.getSystemService(ACTIVITY_SERVICE);
			// Only the top task is fetched; its top activity's class name decides the foreground
			// or background branch below.
			final List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager
					.getRunningTasks(1);
			String topClassName;
			ComponentName cn = runningTaskInfo.get(0).topActivity;
			topClassName = cn.getClassName();
			// articleId is parsed as the notification number. If it is missing or not numeric, 0
			// is used.
			int notificationId = 0;
			try {
				notificationId = Integer.parseInt(id);
			} catch (Exception e) {
			}

			// App is in the foreground: only notify when a URL is attached
			if (topClassName.contains("com.belvarex.flappydragon")) {
				// In the foreground, a message with a null or empty url is dropped.
				if (extras.getString("url") != null
						&& !extras.getString("url").equals("")) {
					newInt = new Intent(Intent.ACTION_VIEW, Uri.parse(extras
							.getString("url")));
					PendingIntent contentIntent = PendingIntent.getActivity(
							context, 0, newInt, 0);
					NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					Notification n = new Notification(R.drawable.app_icon,
							extras.getString("message"),
							System.currentTimeMillis());
					n.flags |= Notification.FLAG_AUTO_CANCEL;
					n.defaults |= Notification.DEFAULT_ALL;
					n.setLatestEventInfo(context, title,
							extras.getString("message"), contentIntent);
					// The tag is the parsed number as text and the id is fixed at 0, so articleId
					// "42" posts under tag "42", id 0. A later message with the same number
					// replaces that notification.
					nm.notify(notificationId + "", 0, n);

				}
			} else {
				// In the background, a non-empty url replaces the MainActivity intent; otherwise
				// tapping the notification reorders MainActivity to the front.
				if (extras.getString("url") != null
						&& !extras.getString("url").equals("")) {
					newInt = new Intent(Intent.ACTION_VIEW, Uri.parse(extras
							.getString("url")));
				}
				// Using notificationId as the request code keeps the PendingIntents of different
				// articles separate instead of reusing one.
				PendingIntent contentIntent = PendingIntent.getActivity(
						context, notificationId, newInt, 0);
				NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				Notification n = new Notification(R.drawable.app_icon,
						extras.getString("message"), System.currentTimeMillis());
				n.flags |= Notification.FLAG_AUTO_CANCEL;
				n.defaults |= Notification.DEFAULT_ALL;
				n.setLatestEventInfo(context, title,
						extras.getString("message"), contentIntent);
				// The raw articleId string is the tag and the parsed number is the id. For "42"
				// that is tag "42", id 42. A non-numeric "abc" gives tag "abc", id 0.
				nm.notify(id, notificationId, n);
			}
		}
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i(TAG, "Received recoverable error: " + errorId);
		// Returns the base class's decision for the recoverable error unchanged; this override
		// only adds the log line.
		return super.onRecoverableError(context, errorId);
	}

}
