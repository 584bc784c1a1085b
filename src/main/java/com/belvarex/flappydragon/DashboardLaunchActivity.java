/*
 * Connects game results to a games-services client through the base class's sign-in helpers.
 * Scores and score thresholds are queued in an outbox, and they are unlocked or submitted only
 * while the player is signed in. A leaderboard request starts sign-in first when needed, then
 * finishes in onSignInSucceeded. The host activity passed to the constructor is used for string
 * lookups and to launch the leaderboard screen, and the host must forward lifecycle calls here.
 */
package com.belvarex.flappydragon;

import android.app.Activity;
import android.os.Bundle;

public class DashboardLaunchActivity extends BaseGameActivity {
	Activity activity;
	final int RC_RESOLVE =5000;
	final int RC_UNUSED = 5001;
	
	/**
	 * Holds achievement flags and the best unsent score between onEnteredScore and
	 * pushAccomplishments, so nothing is lost while the player is signed out.
	 */
	class AccomplishmentsOutbox {
		boolean mFirstAchievement = false;
		boolean mThirdAchievement = false;
		boolean mFourthAchievement = false;
		boolean mSecondAchievement = false;
		boolean mFifthAchievement = false;
		/**
		 * -1 means no score is waiting; pushAccomplishments sends only values of 0 or more and
		 * then resets this to -1.
		 */
		long mPendingScore = -1;
		
	
	}
	public DashboardLaunchActivity(Activity a)
	{
		super(a);
		activity=a;
	}
	AccomplishmentsOutbox mOutbox = new AccomplishmentsOutbox();
	private boolean goToLeaderBoard=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);  
	}

	public void onShowLeaderboardsRequested() {
	    
	    // Remembers that the leaderboard was wanted, so onSignInSucceeded can open it once sign-in
	    // finishes.
	    goToLeaderBoard=!isSignedIn();
	    if(isSignedIn())
	    activity.startActivityForResult(getGamesClient().getAllLeaderboardsIntent(), RC_UNUSED);
	    else
	    {
	    	beginUserInitiatedSignIn();
	    }
	}

	public void onEnteredScore(long requestedScore) {
		long finalScore = requestedScore;
		    checkForAchievements(requestedScore, finalScore);
		    // Keeps the highest score not yet sent. With 350 queued and 300 entered, 350 stays;
		    // after a push resets it to -1, entering 300 queues 300.
		    mOutbox.mPendingScore = Math.max(mOutbox.mPendingScore, finalScore);
		   pushAccomplishments();
		} 

	/**
	 * Thresholds are strict and cumulative: a score of 650 sets the first three flags, while
	 * exactly 600 sets only the first two. Flags that are already set are never cleared here.
	 */
	void checkForAchievements(long requestedScore, long finalScore) {
	    if(finalScore>200)
	    {
	    	mOutbox.mFirstAchievement=true;
	    }
	    if (finalScore>400) {
	        mOutbox.mSecondAchievement = true;
	        
	    }
	    if (finalScore>600) {
	    	mOutbox.mThirdAchievement=true;
	 }
	    if (finalScore>800) {
	    	mOutbox.mFourthAchievement=true;
	    }
	    if (finalScore>1000) {
	    	mOutbox.mFifthAchievement=true;
	    }
	}
	
	void unlockAchievement(int achievementId, String fallbackString) {
	    if (isSignedIn()) {
	        getGamesClient().unlockAchievement(activity.getString(achievementId));
	    }
	}
	
	/**
	 * Each set flag is unlocked and cleared, and the queued score is submitted and reset. While
	 * signed out everything stays queued until a later call made while signed in.
	 */
	void pushAccomplishments() {
	    if (!isSignedIn()) {
	        
	        return;
	    }
	    if (mOutbox.mFirstAchievement) {
	        getGamesClient().unlockAchievement(activity.getString(R.string.first));
	        mOutbox.mFirstAchievement = false;
	    }
	    if (mOutbox.mSecondAchievement) {
	        getGamesClient().unlockAchievement(activity.getString(R.string.second));
	        mOutbox.mSecondAchievement = false;
	    }
	    if (mOutbox.mThirdAchievement) {
	        getGamesClient().unlockAchievement(activity.getString(R.string.third));
	        mOutbox.mThirdAchievement = false;
	    }
	    if (mOutbox.mFourthAchievement) {
	        getGamesClient().unlockAchievement(activity.getString(R.string.fourth));
	        mOutbox.mFourthAchievement = false;
	    }
	    if (mOutbox.mFifthAchievement) {
	        getGamesClient().unlockAchievement(activity.getString(R.string.fifth));
	        mOutbox.mFifthAchievement = false;
	    }
	    if (mOutbox.mPendingScore >= 0) {
	        getGamesClient().submitScore(activity.getString(R.string.leaderboard), mOutbox.mPendingScore);
	        mOutbox.mPendingScore = -1;
	    }
	}
	
	@Override
	public void onSignInFailed() {
		
	}
	
	@Override
	public void onSignInSucceeded() {
		// Opens the leaderboards only when onShowLeaderboardsRequested started the sign-in. The
		// flag is cleared first so that a later sign-in does not reopen them.
		if(goToLeaderBoard)
		{
	    goToLeaderBoard=false;
	    activity.startActivityForResult(getGamesClient().getAllLeaderboardsIntent(), RC_UNUSED);		
		}
	}
	
	
	
	public void onSignInButtonClicked() {
	    beginUserInitiatedSignIn();
	}
	public void onSignOutButtonClicked() {
	    signOut();
	   
	}
}
