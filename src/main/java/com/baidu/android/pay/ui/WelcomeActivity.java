package com.baidu.android.pay.ui;

import android.os.Bundle;

import com.baidu.android.pay.agent.WelcomeAgent;

/**
 * Started by EbpayRemotePayer for the calling app's pay: WelcomeAgent signs in when needed, asks
 * the gateway for the direct pay (40964) and names the screen to open.
 */
public class WelcomeActivity extends BaseActivity {
    private WelcomeAgent mAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A plain BaseHandler, so the agent's messages open the next screen or show errors the way
        // BaseActivity routes them.
        mAgent = new WelcomeAgent(this, getCallingPid(), new BaseHandler());
        mAgent.setData(getIntent().getExtras());
        mAgent.setupData();
    }

    @Override
    public void onBackPressed() {
        // Back calls exitClient rather than just closing this screen.
        exitClient();
    }
}
