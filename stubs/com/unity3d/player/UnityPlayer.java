// Stand-in for the Unity engine's UnityPlayer: the activity that hosts the game.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
	/** Set by UnityPlayerActivity when it is created, as the engine does. */
	public static Activity currentActivity;
}
