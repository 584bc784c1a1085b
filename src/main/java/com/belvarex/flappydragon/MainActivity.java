/*
 * Hosts the Unity player. It also starts analytics, push registration, a rating prompt, splash ads
 * and the games-services helper when the activity is created. The helper is a
 * DashboardLaunchActivity wrapped around this activity, and it only works because onStart, onStop
 * and onActivityResult are forwarded to it. The public methods without lifecycle roles are entry
 * points: score submission and both leaderboard methods delegate to the helper, while Challenge
 * and Rate use UnityPlayer.currentActivity. Push registration either asks the push library for a
 * token or re-posts the stored one on a background thread.
 */
package com.belvarex.flappydragon;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gcm.GCMRegistrar;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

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

public class MainActivity extends  UnityPlayerActivity implements
GameHelper.GameHelperListener, MSocialinterface {
	BroadcastReceiver broadcastReceiver;
	/**
	 * Created in onCreate and driven only through the calls forwarded from this activity.
	 */
	DashboardLaunchActivity dashboardLaunchActivity;
	Activity activity=this;
	/**
	 * Static and created lazily by SendView, so every SendView call shares one tracker.
	 */
	public static Tracker tracker;
	Appirater appirater;

	@Override
	  public void onCreate(Bundle savedInstanceState)
	  {
	    super.onCreate(savedInstanceState);
	    // The helper is built and given onCreate before anything else touches it, because the
	    // later lifecycle forwards assume it exists.
	    dashboardLaunchActivity = new DashboardLaunchActivity(activity);
	    dashboardLaunchActivity.onCreate(savedInstanceState);
	    MainActivity.SendView("Android - Home");

            try
            {
              // The receiver's onReceive does nothing. Any exception during registration is
              // swallowed, so startup continues.
              broadcastReceiver = new BroadcastReceiver() {
            	    
            	    @Override
            	    public void onReceive(Context context, Intent intent) {
            	       
            	    }
            	};
                            IntentFilter intentFilter = new IntentFilter();
                            	intentFilter.addAction("com.belvarex.flappydragon");
                            	registerReceiver(broadcastReceiver, intentFilter); 
            }
            catch(Exception e)
            {

            }

            // The Appirater is built before appLaunched(true) is called on it, at the end of
            // onCreate.
            appirater=new Appirater(UnityPlayer.currentActivity);
	     GCMRegisterCheck();
	     
	     SplashAds.GetAdds(UnityPlayer.currentActivity);
	     appirater.appLaunched(true);

	  }
	  @Override
	  protected void onDestroy ()
	  {
	  super.onDestroy ();
	 // The receiver registered in onCreate is unregistered when the activity is destroyed.
	 unregisterReceiver(broadcastReceiver);
	  }
	  /**
	   * Checks the device and manifest for push support. It then either starts registration, whose
	   * token arrives in GCMIntentService.onRegistered, or re-sends the stored token.
	   */
	  private void GCMRegisterCheck(){
	    GCMRegistrar.checkDevice(this);
	    GCMRegistrar.checkManifest(this);
	    
	    final String regId = GCMRegistrar.getRegistrationId(this);
	    System.out.println("---------->>>>>>>>>"+regId);
	    // An empty stored id means there is no registration yet, so a new one is requested.
	    if (regId.equals("")) {
	          
	      try {
	        GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
	      }
	      catch (Exception e) {
	        e.printStackTrace();
	      }
	      
	    } else {
	      // Already registered: send the existing token to the push server again
	      Thread t = new Thread( new Runnable() {
	  
	        @Override
	        public void run() {
	          
	            // This runs on its own thread because Android does not allow network calls on the
	            // main thread. The thread builds the same form post as
	            // GCMIntentService.onRegistered, with a 20-second socket timeout.
	            HttpParams httpParameters = new BasicHttpParams();
		    int timeoutSocket = 20000;
	            HttpConnectionParams.setSoTimeout(httpParameters, 
	                    timeoutSocket);
	                    HttpClient httpClient = new DefaultHttpClient(httpParameters);
	                String uploadUrl = "https://www.push-service.example/Push/apple/addNewUser.php?variable="+SystemClock.currentThreadTimeMillis();
	                HttpPost httpPost = new HttpPost(uploadUrl);
	                     HttpContext localContext = new BasicHttpContext();
	                     TelephonyManager tManager = (TelephonyManager)  MainActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
	                     String uuid=tManager.getDeviceId();
	                     try{
	                         // When there is no telephony device id, the
	                         // Settings.Secure.ANDROID_ID of UnityPlayer.currentActivity is used.
	                         if(uuid==null)
	                         uuid=Settings.Secure.getString(UnityPlayer.currentActivity.getContentResolver(), 
	                                                       Settings.Secure.ANDROID_ID);
	                         List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	                         nameValuePairs.add(new BasicNameValuePair("UDID", uuid));
	                         nameValuePairs.add(new BasicNameValuePair("appId", "YOUR_APP_ID"));
	                         nameValuePairs.add(new BasicNameValuePair("Token", regId));
	                         httpPost .setParams(httpParameters);
	                                           UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
	                                           httpPost.setEntity(urlEncodedFormEntity);
	                      
	                     }
	                     catch(UnsupportedEncodingException e)
	                     {
	                     }
	                     // Request or read failures are ignored, and the finally block always
	                     // shuts down the client's connections.
	                     try {
	                       HttpResponse response = httpClient.execute(httpPost,
	                               localContext);
	                             BufferedReader reader = new BufferedReader(
	                               new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
	                             String sResponse = "";
	                             String aux = "";
	                             while ((aux = reader.readLine()) != null) {
	                               sResponse += aux;
	                             }

	                           }
	                           catch (Exception e) {
	                           }
	                           finally {
	                             httpClient.getConnectionManager().shutdown();
	                           }
	            
	            
	        }
	  });
	  
	      t.start();
	      
	    }
	  }
	@Override
	  protected void onPause() {
	    
	    super.onPause();
	  }
	
	/**
	 * The int score widens to long; the helper queues it and sends it right away if signed in.
	 */
	public void SubmitScore(int score)
	{
	    dashboardLaunchActivity.onEnteredScore(score);
	}
	@Override
	public void onSignInFailed() {
		
	}
	@Override
	public void onSignInSucceeded() {

	}
	  @Override
	  protected void onActivityResult(int requestCode, int responseCode,
	                                  Intent intent) {
		  // Forwarded first so the helper sees results from the screens it launched, such as the
		  // leaderboards.
		  dashboardLaunchActivity.onActivityResult(requestCode, responseCode, intent);
	    super.onActivityResult(requestCode, responseCode, intent);
	  }
	  @Override
	  protected void onStart() {
		  // The helper gets onStart and onStop before the Unity player does, keeping its sign-in
		  // state in step with the activity.
		  dashboardLaunchActivity.onStart();
	    super.onStart();
	  }
	  @Override
	  protected void onStop() {
		  dashboardLaunchActivity.onStop();
	    super.onStop();
	  }
	 /**
	  * ShowLeaderboard and ShowLeaderBoard behave the same; either one opens the leaderboards,
	  * after sign-in if needed.
	  */
	 public void ShowLeaderboard()
	 {
		 dashboardLaunchActivity.onShowLeaderboardsRequested();
	 }
	 public void ShowLeaderBoard()
	 {
		 dashboardLaunchActivity.onShowLeaderboardsRequested();
	 }
	 public void Challenge() {
			// The social request is posted to the UI thread of UnityPlayer.currentActivity.
			// Exceptions from it are printed, not propagated.
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try
					{
						new SocialMedia(UnityPlayer.currentActivity).SendRequest(
								"My fat flappy dragon",
								"download my fat flappy dragon now !", null);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});

		}
	 public void Rate()
	 {
		 try
			{
			    Uri uri = Uri.parse("market://details?id=" + UnityPlayer.currentActivity.getPackageName());
			    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			    UnityPlayer.currentActivity.startActivity(goToMarket);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

	 }
	  @Override
	  protected void onResume() {
	    
	    super.onResume();
	  }
	@Override
	public void onFacebookAuthorizedComplete(boolean flag) {
		
		
	}
	@Override
	public void onPublishComplete(boolean flag) {
		
		
	}
	@Override
	public void onParsingUserDataComplete(boolean flag) {
		
		
	}
	public static void SendView(String screenname)
	{
		// The first call builds the tracker with a dispatch period of 5. Later calls skip that
		// setup and only send the screen name.
		if(tracker==null)
		{
			GoogleAnalytics gaInstance = GoogleAnalytics.getInstance(UnityPlayer.currentActivity); 
			GAServiceManager.getInstance().setDispatchPeriod(5);
			// GA debug logging is switched off explicitly when BuildConfig.DEBUG is true, and it
			// is left at its default otherwise.
			if(BuildConfig.DEBUG)
				gaInstance.setDebug(false);
			tracker = gaInstance.getTracker("UA-XXXXXXXX-X");
		}
		tracker.sendView(screenname);
	}
}
