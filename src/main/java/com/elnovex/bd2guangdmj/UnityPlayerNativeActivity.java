package com.elnovex.bd2guangdmj;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * The game activity: it hosts the Unity player view (a stand-in here; the game is not in this tree).
 * Activity_Login starts it as {@code <package>.UnityPlayerNativeActivity}, the proxy as the game activity.
 */
public class UnityPlayerNativeActivity extends Activity {
	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
	}
}
