/*
 * Runs once per process start, calling YvLoginInit with an app id and then BDGameSDK before any
 * activity is created.
 */
package com.elnovex.bd2guangdmj;

import android.app.Application;

import com.baidu.gamesdk.BDGameSDK;
import com.yunva.im.sdk.lib.YvLoginInit;

public class ZXApplication extends Application{
	@Override
	public void onCreate() {
		super.onCreate();
		//云娃初始化
		String appId = "YOUR_YUNVA_APP_ID";
        YvLoginInit.initApplicationOnCreate(this, appId);
        //百度
        BDGameSDK.initApplication(this);
	}
}
