/*
 * Handles the reply to the charge-method request made by ChargeHubView, reading the response kept
 * on the application singleton. A missing response or status 0 leaves the empty panel up with the
 * retry text. Otherwise it hides the loading views, shows the tip and turns each supported
 * ChargeType into a PayChannel. It then hands the list to showChargeList, which filters it
 * further.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;

import com.pelsanex.pay.mobile.iapppaysecservice.payflow.ChargeListReadyListener;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.pelsanex.pay.mobile.protocol.bean.ChargeType;
import com.pelsanex.pay.mobile.protocol.bean.PayChannel;
import com.pelsanex.plat.MyApplication;

import java.util.ArrayList;

final class ChargeListCallback implements ChargeListReadyListener {
    final ChargeHubView owner;

    ChargeListCallback(ChargeHubView owner) {
        this.owner = owner;
    }

    @Override
    public final void onReady() {
        // The response is read from shared application state rather than passed in, so it has to
        // be stored there before onReady runs.
        if (MyApplication.getInstance().mGetChargeListMsgResponse == null
            || MyApplication.getInstance().mGetChargeListMsgResponse.status == 0) { // fail
            owner.emptyView.setVisibility(View.VISIBLE);
            owner.progressBar.setVisibility(View.GONE);
            owner.retryView.setVisibility(View.VISIBLE);
        } else { // success
            owner.emptyView.setVisibility(View.GONE);
            owner.progressBar.setVisibility(View.GONE);
            owner.retryView.setVisibility(View.GONE);
            owner.chargeTip.setVisibility(View.VISIBLE);
            // Keeps the server's order; types rejected by PayChannel.isSupported are skipped.
            ArrayList<PayChannel> availableChannel = new ArrayList<PayChannel>();
            for (ChargeType candidate : MyApplication.getInstance().mGetChargeListMsgResponse.chargeTypes) {
                int channelId = candidate.typeId;
                if (PayChannel.isSupported(channelId)) {
                    // match starts true, so every supported type other than 19 is added without
                    // further checks.
                    boolean match = true;
                    int supportState = 0;
                    switch (channelId) {
                    case 19:
                        // this channel needs the permission check and a ready SIM card
                        if (ToolUtils.hasSendSmsPermission(owner.payController.context)) {
                            TelephonyManager tm = (TelephonyManager) owner.
                                    payController.context.getSystemService(
                                            Context.TELEPHONY_SERVICE);
                            // Only SIM_STATE_READY sets supportState to 1; unknown, absent,
                            // locked, PIN, PUK and any other state leave channel 19 out of the
                            // list.
                            switch (tm.getSimState()) {
                            case TelephonyManager.SIM_STATE_UNKNOWN:
                                supportState = 0;
                                break;
                            case TelephonyManager.SIM_STATE_ABSENT:
                                supportState = 0;
                                break;
                            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                                supportState = 0;
                                break;
                            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                                supportState = 0;
                                break;
                            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                                supportState = 0;
                                break;
                            case TelephonyManager.SIM_STATE_READY:
                                supportState = 1;
                                break;
                            default:
                                supportState = 0;
                                break;
                            }
                        } else {
                            // Without the SMS permission the SIM state is never read.
                            supportState = 0;
                        }
                        if (supportState == 0) {
                            match = false;
                        }
                        break;
                    default:
                        break;
                    }
                    if (match) {
                        String availableChannelName = candidate.name;
                        PayChannel channel = new PayChannel();
                        channel.payType = channelId;
                        // discount arrives as a string, so "0.95" becomes 0.95f; a null or
                        // non-numeric value makes Float.parseFloat throw.
                        channel.discount = Float.parseFloat(candidate.discount);
                        channel.name = availableChannelName;
                        channel.notice = candidate.notice;
                        availableChannel.add(channel);
                    }
                }
            }
            // An empty list is still passed on, so the list view is set even when no type
            // qualified.
            owner.showChargeList(availableChannel);
        }
    }
}
