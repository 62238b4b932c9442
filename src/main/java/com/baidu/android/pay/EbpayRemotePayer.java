package com.baidu.android.pay;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.baidu.android.pay.ui.WelcomeActivity;
import com.baidu.android.pay.util.Account;
import com.baidu.android.pay.util.CheckUtils;
import com.baidu.android.pay.util.JsonUtil;
import com.baidu.android.pay.util.LogUtil;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Binder side of IEbpay. All per-call state sits in static maps keyed by the caller's process id,
 * so each pid holds one entry per map at a time.
 */
public class EbpayRemotePayer extends IEbpay.Stub {
	private Context mContext;
	private static Map<Integer, IRemoteServiceCallback> mCallbacks = new HashMap<Integer, IRemoteServiceCallback>();
	private static Map<Integer, String> mResult = new HashMap<Integer, String>();
	private static Map<Integer, Object> mObject = new ConcurrentHashMap<Integer, Object>();
	private static Map<Integer, PayType> mPayType = new HashMap<Integer, PayType>();

	public EbpayRemotePayer(Context context) {
		mContext = context;
	}

	public static IRemoteServiceCallback getCallback(int callingPid) {
		return mCallbacks.get(callingPid);
	}

	public static Map<Integer, IRemoteServiceCallback> getCallbacks() {
		return mCallbacks;
	}

	public static PayType getPayType(int callingPid) {
		return mPayType.get(callingPid);
	}

	public static String getResult(int callingPid) {
		return mResult.get(callingPid);
	}

	public static Object getSync(int callingPid) {
		return mObject.get(callingPid);
	}

	public static void setResult(int callingPid, String value) {
		EbpayRemotePayer.mResult.put(callingPid, value);
	}

	/**
	 * Blocks the binder thread until something notifies on the signParam object stored in mObject.
	 * It then returns the string stored by setResult for the caller's pid, which is null if none
	 * was stored.
	 */
	public String pay(final String signParam) throws RemoteException {
		User user = resolveUserInfo(signParam);
		String param;
		// Cuts from the separator before "userinfo" to the end. Example: "a=1&userinfo=x" becomes
		// "a=1". So userinfo must be the last parameter. If "userinfo" starts the string, the end
		// index is -1 and substring throws.
		if (signParam.contains("userinfo")) {
			param = signParam
					.substring(0, signParam.indexOf("userinfo") - 1);
		} else {
			param = signParam;
		}
		// Parsed after the userinfo cut, so custom_paytype must come before userinfo to be seen.
		PayType payType = resolvePayTypeInfo(param);
		if(param.contains("custom_paytype")){
		    // Same cut for custom_paytype. Example: "a=1&custom_paytype=x" becomes "a=1", so it
		    // must follow every other parameter.
		    param = param.substring(0, param.indexOf("custom_paytype")-1);
		}
		if(payType!=null) LogUtil.d("payType:" + payType.type+"parameter1:"+payType.parameter1+"parameter2:"+payType.parameter2);
		// Stored even when null. Readers of getPayType must allow for null.
		mPayType.put(getCallingPid(), payType);
		IRemoteServiceCallback callback = getCallback(getCallingPid());
		// The untrimmed signParam object itself is the monitor. The code that finishes the payment
		// must fetch it through getSync and notify on it.
		mObject.put(getCallingPid(), signParam);

		// With no registered callback, the service starts WelcomeActivity itself. Otherwise it
		// asks the caller's callback to start it.
		if (callback == null) {
			try {
				Intent intent = new Intent();
				intent.setClass(mContext, WelcomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putString("extra_sign_param", param);
				bundle.putInt("key_calling_pid", getCallingPid());
				bundle.putSerializable("custom_pay_type", payType);
				if (user != null) {
					Account.getInstance(mContext, user).sync(user);
				}
				intent.putExtras(bundle);
				PendingIntent.getActivity(
						mContext,
						0,
						intent,
						PendingIntent.FLAG_CANCEL_CURRENT)
						.send();
			} catch (PendingIntent.CanceledException e) {
				// A cancelled PendingIntent returns result code 3 at once, without waiting.
				return PayResultFormatter.format(3, null);
			}
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("key_calling_pid", getCallingPid());
			bundle.putString("extra_sign_param", param);
			if (user != null) {
				Account.getInstance(mContext, user).sync(user);
			}
			bundle.putSerializable("custom_pay_type", payType);
			
			callback.startActivity(mContext.getPackageName(), WelcomeActivity.class.getName(), getCallingPid(), bundle);
		}
		// Block until the payment activity posts a result and notifies
		try {
			// wait() must hold the lock on the same object the notifier synchronizes on.
			synchronized (signParam) {
				signParam.wait();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// Clears this pid's entries so that its next pay starts from empty maps.
		mObject.remove(getCallingPid());

		String result = mResult.get(getCallingPid());
		mResult.remove(getCallingPid());
		mPayType.remove(getCallingPid());
		return result;
	}

	public void prePay(String arg0) throws RemoteException {
		CheckUtils.checkParams(arg0);
	}

	/**
	 * Null callbacks are ignored. A second registration from the same pid replaces the first.
	 */
	public void registerCallback(IRemoteServiceCallback arg0)
			throws RemoteException {
		if (arg0 != null) {
			mCallbacks.put(getCallingPid(), arg0);
		}
	}
	
	/**
	 * Finds custom_paytype among the "&" pairs, URL-decodes it, and parses the JSON into a
	 * PayType. Returns null when it is absent, empty or unparseable. The value ends at the next
	 * "=", so it must be URL-encoded.
	 */
	public  PayType resolvePayTypeInfo(String queryStr){
        String payType = null;
        if (!TextUtils.isEmpty(queryStr) && queryStr.contains("custom_paytype")) {
            String[] arr = queryStr.split("&");
            for (String str : arr) {
                LogUtil.d("str:"+str);
                String[] nameValue = str.split("=");
                if (nameValue != null && !TextUtils.isEmpty(nameValue[0])
                        && "custom_paytype".equals(nameValue[0]) && nameValue.length>1) {
                    payType = URLDecoder.decode(nameValue[1]);
                    break;
                }
            }
        }
        if(payType!=null&&!"".equals(payType)){
            try {
                return JsonUtil.fromJson(payType, PayType.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
	}
	
	/**
	 * Returns a User only for user_type 0 or 1. A missing key or bad JSON gives user_type -1 and
	 * so null.
	 */
	public  User resolveUserInfo(String queryStr) {
		String userInfoStr = null;
		if (!TextUtils.isEmpty(queryStr) && queryStr.contains("userinfo")) {
			String[] arr = queryStr.split("&");
			for (String str : arr) {
				LogUtil.d("str:"+(str.startsWith("userinfo=") ? "userinfo=***" : str));
				String[] nameValue = str.split("=");
				if (nameValue != null && !TextUtils.isEmpty(nameValue[0]) && "userinfo".equals(nameValue[0]) && nameValue.length>1) {
					userInfoStr = URLDecoder.decode(nameValue[1]);
					break;
				}
			}
		}

		LogUtil.logd("value:"+(TextUtils.isEmpty(userInfoStr) ? userInfoStr : "***"));
		int user_type = -1;
		String token_value = null;
		if (!TextUtils.isEmpty(userInfoStr)) {
			try {
				JSONTokener jsonParser = new JSONTokener(userInfoStr);
				// A value that is not a JSON object throws ClassCastException, which the
				// JSONException catch does not handle.
				JSONObject jsonUserInfo = (JSONObject) jsonParser.nextValue();
				user_type = jsonUserInfo.getInt("user_type");
				
				LogUtil.d("user_type:"+user_type);
				token_value = jsonUserInfo.getString("token_value");
				LogUtil.d("token_value:"+(TextUtils.isEmpty(token_value) ? "" : "***"));
			} catch (JSONException e) {
				LogUtil.e("PaySdk", "Exception", e);
				user_type = -1;
			}
		}
		User user = null;
		if (user_type != -1 && (user_type == 1 || user_type == 0)) {
			user = new User(user_type, token_value);
		}
		return user;
	}

	/**
	 * Removes whatever is registered for the calling pid, whichever non-null callback is passed.
	 */
	public void unregisterCallback(IRemoteServiceCallback arg0)
			throws RemoteException {
		if (arg0 != null && mCallbacks.containsKey(getCallingPid())) {
			mCallbacks.remove(getCallingPid());
		}
	}


}
