/*
 * Loads the app configuration into Utils.objLaiyouxi, then starts the platform game SDK in
 * landscape release mode with the configured app id and key. Success opens Activity_Login and
 * closes this screen; any other result ends the process.
 */
package com.elnovex.u3dpackage.activity;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.elnovex.parser.ParserLaiyouxi;
import com.elnovex.utils.Utils;

public class Activity_Wellcome extends Activity_Base{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come first, because initBDGameSDK and Activity_Login both read this configuration.
		Utils.objLaiyouxi = ParserLaiyouxi.parserXML(this);
		initBDGameSDK();
	}

	private void initBDGameSDK() {
        BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
        // Integer.parseInt throws if the configured id is not a decimal integer, and nothing here
        // catches it.
        mBDGameSDKSetting.setAppID(Integer.parseInt(Utils.objLaiyouxi.getSdk_arr1()));
        mBDGameSDKSetting.setAppKey(Utils.objLaiyouxi.getSdk_arr2());
        mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
        mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
        BDGameSDK.init(this, mBDGameSDKSetting, new IResponse<Void>() {

            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                switch (resultCode) {
                    case 0:
                        Intent intent = new Intent(Activity_Wellcome.this, Activity_Login.class);
                        startActivity(intent);
                        finish();
                        break;
                    default:
                        finish();
                        System.exit(0);
                        break;
                }
            }
        });
        // Called straight after init is requested, without waiting for the init callback.
        BDGameSDK.getAnnouncementInfo(this);
    }
}
