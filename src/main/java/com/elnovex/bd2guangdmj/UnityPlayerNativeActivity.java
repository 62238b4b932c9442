package com.elnovex.bd2guangdmj;

import android.app.Activity;
import android.os.Bundle;

import com.altezo.Splash;
import com.elnovex.parser.ParserLaiyouxi;
import com.elnovex.u3dpackage.activity.Activity_Login;
import com.elnovex.u3dpackage.dialog.Dialog_Splash;
import com.elnovex.utils.Utils;
import com.pelsanex.mpay.ifmgr.SDKApi;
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
		// The player is the whole content view and has to exist before a splash is shown over it.
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		if (Utils.objLaiyouxi == null) {
			// entered through the hall's proxy, not the launcher: read the app's config as the launcher does
			Utils.objLaiyouxi = ParserLaiyouxi.parserXML(this);
		}
		// what the zxsdk layer leaves to the game activity: the splash over the player (the hall's, which
		// removeSplash() closes, when the hall's proxy entered it, with the pay SDK's init as the hall's
		// MainActivity does it) and the SDK's session and account-switch listeners
		if (getIntent().hasExtra("TUserJson")) {
			Dialog_Splash.Show(this, mUnityPlayer);
		} else {
			Splash.ShowSplash(this);
			// Only a direct launch initialises the pay SDK here.
			SDKApi.init(this, 0, com.utils.Utils.baidu_appid);
		}
		// Both entry paths set these listeners, after the splash.
		Activity_Login.setSessionInvalidListener();
		Activity_Login.setSuspendWindowChangeAccountListener();
	}
}
