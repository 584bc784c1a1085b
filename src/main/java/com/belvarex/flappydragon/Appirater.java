/*
 * Counts launches in a private preferences file and, when the caller allows prompting, shows a
 * three-button dialog once there have been at least seven launches and three days have passed
 * since the first recorded one. Rate sets a flag and opens the market page for the package. Later
 * clears the count and first-launch date, so both thresholds start over. Cancel sets a flag.
 * Either flag stops all further counting and prompting.
 */
package com.belvarex.flappydragon;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

/**
 * Asks the player to rate the game once it has been launched often enough over enough days, until
 * they rate it or decline.
 */
public class Appirater {
	/**
	 * Converted to milliseconds in appLaunched and measured from the stored first-launch time.
	 */
	static final int DAYS_UNTIL_PROMPT = 3;
	static final int LAUNCHES_UNTIL_PROMPT = 7;
	static final String PREFERENCES = "appirater";
	static final String LAUNCH_COUNT = "launch_count";
	static final String DATE_FIRST_LAUNCH = "date_firstlaunch";

	Context context;
	SharedPreferences prefs;

	public Appirater(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public void appLaunched(boolean canPromptForRating) {
		if (prefs.getBoolean("dontshowagain", false) || prefs.getBoolean("rateclicked", false))
			return;
		long now = System.currentTimeMillis();
		long launches = prefs.getLong(LAUNCH_COUNT, 0) + 1;
		// The first-launch time is stored once: a missing key takes now, and later calls read it
		// back. Both values are committed before the check, so a call with canPromptForRating
		// false still counts the launch.
		long firstLaunch = prefs.getLong(DATE_FIRST_LAUNCH, now);
		prefs.edit().putLong(LAUNCH_COUNT, launches).putLong(DATE_FIRST_LAUNCH, firstLaunch).commit();
		// Example: on the seventh launch with the first launch 3 days ago, 7 >= 7 and now >= first
		// + 259,200,000 ms, so the dialog shows. It shows again on every later launch until a
		// button sets a flag or resets the count.
		if (canPromptForRating && launches >= LAUNCHES_UNTIL_PROMPT
				&& now >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000)
			showRateDialog();
	}

	void showRateDialog() {
		final Dialog dialog = new Dialog(context);
		dialog.setTitle(R.string.APPIRATER_MESSAGE_TITLE);
		dialog.setContentView(R.layout.appirater);
		((TextView) dialog.findViewById(R.id.appirater_message_area)).setText(R.string.APPIRATER_MESSAGE);
		dialog.findViewById(R.id.appirater_rate_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is committed before the market intent, so even when starting it throws
				// and is only logged, future prompts stop.
				prefs.edit().putBoolean("rateclicked", true).commit();
				try {
					context.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + context.getPackageName())));
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.appirater_rate_later_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removing both keys makes the next launch count from 1 with a new first-launch
				// date.
				prefs.edit().remove(LAUNCH_COUNT).remove(DATE_FIRST_LAUNCH).commit();
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.appirater_cancel_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				prefs.edit().putBoolean("dontshowagain", true).commit();
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
