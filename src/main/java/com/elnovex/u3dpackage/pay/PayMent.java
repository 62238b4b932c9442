package com.elnovex.u3dpackage.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elnovex.callback.MyCallBack;
import com.elnovex.obj.OBJPayOrder;
import com.elnovex.obj.ZXPayHolder;
import com.elnovex.parser.JsonToString;
import com.elnovex.parser.ParserJson;
import com.elnovex.u3dpackage.utils.U3dUtils;
import com.elnovex.utils.MyConstant;
import com.elnovex.utils.ThreadPost;
import com.elnovex.utils.Utils;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Pay: creates the order on the order server for the chosen pay type and charging point, has the
 * pay gate charge it, and reports to the game's callback and to the game: ("支付", 0, orderid) when
 * paid, ("支付", 1, message) otherwise. Also the handler that passes messages to the game.
 */
public class PayMent {
	/**
	 * These are the message codes of the two steps: ORDER for the order reply and PAY for the
	 * charge reply.
	 */
	private static final int ORDER = 0xb101;
	private static final int PAY = 0xb102;
	private static PayMent instance;
	private static Handler unityHandler;
	private Activity activity;

	/**
	 * There is one instance, and each call swaps in the latest activity, which the handler uses
	 * later for its toast.
	 */
	public static synchronized PayMent getInstance(Activity activity) {
		if (instance == null) {
			instance = new PayMent();
		}
		instance.activity = activity;
		return instance;
	}

	/**
	 * Forwards msg.obj (the JSON for the game) to the object and method that the game named in
	 * U3dUtils.doAndroidMessage type 1. May be used through sendMessage or a direct handleMessage call.
	 */
	public static synchronized Handler getUnityHandler() {
		if (unityHandler == null) {
			unityHandler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					UnityPlayer.UnitySendMessage(U3dUtils.unityClass, U3dUtils.unityFunName, (String) msg.obj);
				}
			};
		}
		return unityHandler;
	}

	/** The pay result goes to the game's callback and, as {"type":"4","jsonstr":"flag|info"}, to the game. */
	private static void report(MyCallBack.U3dUtilsCallBack callBack, int flag, String info) {
		callBack.onResult("支付", flag, info);
		// The message code 4 matches the type in the JSON; flag 0 with info "A1" sends jsonstr
		// "0|A1".
		getUnityHandler().obtainMessage(4, JsonToString.getJson_SendToUnity("4", flag + "|" + info)).sendToTarget();
	}

	public void getPayOrder(final ZXPayHolder holder, final MyCallBack.U3dUtilsCallBack callBack) {
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// No reply and an unparsable reply both count as failure.
				OBJPayOrder order = msg.obj == null ? null : ParserJson.getPayOrder((String) msg.obj);
				// Both steps share this check: a non-zero status stops the flow and reports flag 1
				// with its info.
				if (order == null || order.getStatus() != 0) {
					String info = order == null ? "网络错误" : order.getInfo();
					Utils.toast(activity, "支付失败：" + info);
					report(callBack, 1, info);
				} else if (msg.what == ORDER) {
					Map<String, String> pay = new HashMap<String, String>();
					pay.put("orderid", order.getOrderid());
					pay.put("payid", holder.payType + "");
					pay.put("paymode", order.getPaymode());
					// The charge posts back to this same handler with PAY, so its reply reaches
					// the last branch.
					new ThreadPost(this, MyConstant.URL_PAY, pay, PAY).start();
				} else {
					// The order id reported is the one in the charge reply.
					report(callBack, 0, order.getOrderid());
				}
			}
		};
		Map<String, String> form = new HashMap<String, String>();
		form.put("uid", holder.userID);
		form.put("usp", holder.userSP);
		form.put("gameid", holder.gameID);
		form.put("gid", holder.goodsID);
		form.put("unid", holder.unlockID);
		form.put("rmb", holder.goodsPrice);
		form.put("payid", holder.payType + "");
		form.put("pointid", holder.payPointID + "");
		// Without a charging point, aid and code1 are left out of the form.
		if (holder.chargingPoint != null) {
			form.put("aid", holder.chargingPoint.getAppID());
			form.put("code1", holder.chargingPoint.getCode1());
		}
		// Utils.objLaiyouxi has to be set before an order is made.
		form.put("qdid", Utils.objLaiyouxi.getSdk_qdid() + "");
		new ThreadPost(handler, MyConstant.URL_PAY_ORDER, form, ORDER).start();
	}
}
