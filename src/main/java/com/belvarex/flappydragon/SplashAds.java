/*
 * Downloads an ad on a background thread: first a JSON object from a fixed address, whose link and
 * image fields give the target URL and the image URL, then the image bytes. The dialog is built on
 * the UI thread only when the bytes decode to a bitmap. It shows the image with an entry
 * animation; tapping the image opens the link and the close view dismisses the dialog.
 */
package com.belvarex.flappydragon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Shows the ad that the server offers, one image and its link, in a dialog at launch.
 */
public class SplashAds {
	/** Fetched off the UI thread; no ad, or no server, shows nothing. */
	public static void GetAdds(final Activity activity) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpParams httpParameters = new BasicHttpParams();
					// Only the read timeout, 20000 ms, is set on these parameters.
					HttpConnectionParams.setSoTimeout(httpParameters, 20000);
					HttpClient httpClient = new DefaultHttpClient(httpParameters);
					JSONObject ad = new JSONObject(EntityUtils.toString(
							httpClient.execute(new HttpGet("https://www.push-service.example/Push/apple/ads.php")).getEntity(), "UTF-8"));
					// getString throws when link or image is absent, which ends the thread through
					// the empty catch, so nothing shows.
					final String link = ad.getString("link");
					byte[] image = EntityUtils.toByteArray(
							httpClient.execute(new HttpGet(ad.getString("image"))).getEntity());
					// decodeByteArray gives null for bytes that are not an image, and that case
					// returns quietly.
					final Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
					if (bitmap == null)
						return;
					// The dialog is created and shown on the UI thread, so the work is posted
					// there rather than done here.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							show(activity, bitmap, link);
						}
					});
				} catch (Exception e) {
				}
			}
		}).start();
	}

	static void show(final Activity activity, Bitmap bitmap, final String link) {
		// Must run on the UI thread; GetAdds posts it there.
		final Dialog dialog = new Dialog(activity, R.style.Theme_D1NoTitleDim);
		dialog.setContentView(R.layout.addlayout);
		dialog.findViewById(R.id.addparent).startAnimation(
				AnimationUtils.loadAnimation(activity, R.anim.images_add));
		ImageView adds = (ImageView) dialog.findViewById(R.id.adds);
		adds.setImageBitmap(bitmap);
		adds.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// A link that no activity can open throws and is only logged; the dialog stays
					// open.
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		dialog.findViewById(R.id.closeadd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
