/*
 * Persists an access token as an encrypted JSON record and reads it back, using the SD card when
 * Util.hasSDcard() reports one and the app cache otherwise. storeToken writes the token, lifetime,
 * creation time, user name and id, plus the device IMEI and IMSI. checkToken and getTokenInfo read
 * the same record, delete it when the stored IMEI or IMSI no longer matches the device, and also
 * delete it on any decrypt or parse failure. checkToken then confirms the token remotely on an
 * AsyncTask and reports through CheckListener, while getTokenInfo checks expiry locally and
 * returns the fields at once.
 */
package com.pelsanex.openid.baidu;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelsanex.openid.AccountManager;
import com.pelsanex.pay.mobile.response.ResponseException;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.ToolUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AccessTokenManager {
	/**
	 * Receives the result of checkToken: false when the token is missing, bound to another device,
	 * unreadable or rejected by the server.
	 */
	public interface CheckListener{
		void onComplete(boolean isSuccess);
	}
	/**
	 * On a local failure the listener is called before this method returns; on the network path it
	 * is called later from onPostExecute. listener is used on every path, so it must not be null.
	 */
	public void checkToken(Context pContext, CheckListener listener){
		String encodeString = null;
		if (Util.hasSDcard()) {
			encodeString = Util.readFileFromSDCard("token");
		}else{
			encodeString = Util.readAccountFromCache(pContext);
		}
		DebugLog.logDebug("initToken 从文件获取的值是:"+encodeString);
		
		// Nothing was stored, so there is nothing to clear.
		if (TextUtils.isEmpty(encodeString)) {
			listener.onComplete(false);
		}else{
			try {
				String jsonStr = Util.decrypt("abcdefghijklmnopqrstuvwxyz",
						encodeString);
				DebugLog.logDebug("initToken encodeString 解密后的值:"+(jsonStr == null ? null : "***"));
				
				JSONObject jsonObj = new JSONObject(jsonStr);
				// getString throws JSONException when uname is absent, which sends the record to
				// the clearing catch below.
				String uname = jsonObj.getString("uname");
				
				// IMEI is checked before IMSI, and each comparison ignores case. A record with no
				// imei entry, or a null one, skips this check.
				if(!jsonObj.isNull("imei") && !jsonObj.getString("imei").equalsIgnoreCase(ToolUtils.getImei(pContext))){
					DebugLog.logDebug("initToken imei发生变化，清除token数据:");
					clearStoredToken(pContext);
					listener.onComplete(false);
					return;
				}
				
				if(!jsonObj.isNull("imsi") && !jsonObj.getString("imsi").equalsIgnoreCase(ToolUtils.getImsi(pContext))){
					DebugLog.logDebug("initToken imsi发生变化，清除token数据:");
					clearStoredToken(pContext);
					listener.onComplete(false);
					return;
				}
				String token = jsonObj.getString("token");
				AccountManager.Param param = new AccountManager.Param(pContext, null, token, null);
				TokenValidateTask task = new TokenValidateTask(listener, param);
				// From here the result comes asynchronously; checkToken returns before the token
				// is validated.
				task.execute();
			} catch (JSONException e) {
				clearStoredToken(pContext);
				listener.onComplete(false);
				return;
			} catch (Exception e1) {
				clearStoredToken(pContext);
				listener.onComplete(false);
				return;
			}
		}
	}
	/**
	 * 非阻塞型异步
	 */
	final class TokenValidateTask extends AsyncTask<Integer, Void, String> {
		private AccountManager.Param param;
		private CheckListener listener;
		public TokenValidateTask(CheckListener listener,AccountManager.Param _param){
			this.param = _param ;
			this.listener = listener;
		}
		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected final String doInBackground(Integer... params) {
			return validateToken();
		}

		@Override
		protected final void onPostExecute(String result) {
			super.onPostExecute(result);
			// Only the exact string "true" from validateToken counts as valid. Anything else
			// deletes the stored record before reporting false.
			if ((TextUtils.isEmpty(result) ||!"true".equals(result))) {
				// token不合法
				clearStoredToken(param._context);
				listener.onComplete(false);
			}else{
				listener.onComplete(true);
			}
		}
		/**
		 * Sends a GET to the tokeninfo endpoint with the token as a query parameter. Returns
		 * "true" when the JSON reply has a non-null userid, and "error" on a null reply or any
		 * exception.
		 */
		private String validateToken() {
			String result = "error";
			try {
				StringBuffer url = new StringBuffer("https://openapi.baidu.com/oauth/2.0/tokeninfo")
						.append("?");
				url.append("access_token=").append(param._accessToken);
				String jsonStr = new Baidu(param._context).request(param._context, url.toString(), "GET");
				if (jsonStr == null) {
					return "error";
				}

				if (jsonStr == null || "".equals(jsonStr)) {
					throw new ResponseException(
							"response is null.");
				}

				JSONTokener jsonParser = new JSONTokener(jsonStr);

				JSONObject json;
				// nextValue can yield a non-object value; the cast then throws ClassCastException,
				// which the catch below turns into "error".
				json = (JSONObject) jsonParser.nextValue();

				if (!json.isNull("userid")) {
					return "true";
				} else {
					return "error";
				}
			} catch (Exception e) {
				return "error";
			}
		}
	}
	
	
	/**
	 * Synchronous and without network. Returns null when the record is absent, device-mismatched,
	 * expired or unreadable, and deletes the record in the last three cases.
	 */
	public TokenInfo getTokenInfo(Context pContext){
		String encodeString=null;
		if (Util.hasSDcard()) {
			encodeString = Util.readFileFromSDCard("token");
		}else{
			encodeString = Util.readAccountFromCache(pContext);
		}
		
		DebugLog.logDebug("initToken 从文件获取的值是:"+encodeString);
		
		if (TextUtils.isEmpty(encodeString)) {
			return null;
		}else{
			try {
				String jsonStr = Util.decrypt("abcdefghijklmnopqrstuvwxyz",
						encodeString);
				DebugLog.logDebug("initToken encodeString 解密后的值:"+(jsonStr == null ? null : "***"));
				DebugLog.logDebug("initToken 当前imei"+ToolUtils.getImei(pContext)+"当前的imsi"+ToolUtils.getImsi(pContext));
				
				JSONObject jsonObj = new JSONObject(jsonStr);
				
				if(!jsonObj.isNull("imei") && !jsonObj.getString("imei").equalsIgnoreCase(ToolUtils.getImei(pContext))){
					DebugLog.logDebug("initToken imei发生变化，清除token数据:");
					clearStoredToken(pContext);
					return null;
				}
				
				if(!jsonObj.isNull("imsi") && !jsonObj.getString("imsi").equalsIgnoreCase(ToolUtils.getImsi(pContext))){
					DebugLog.logDebug("initToken imsi发生变化，清除token数据:");
					clearStoredToken(pContext);
					return null;
				}
				
				// expire_secends is in seconds and create_time in milliseconds. For example,
				// 2592000 s stored at time T gives a deadline of T + 2,592,000,000 ms. A sum of 0
				// skips the expiry test.
				long expireSecends=jsonObj.getLong("expire_secends");
				long createTime=jsonObj.getLong("create_time");
				long now=System.currentTimeMillis();
				
				if(expireSecends * 1000 + createTime!=0 &&  ( expireSecends * 1000 + createTime )< now ){
					DebugLog.logDebug("token时间失效");
					
					// Falls through to the shared clearing code below and returns null.
					clearStoredToken(pContext);
				}else{
					TokenInfo tokenInfo=new TokenInfo();
					tokenInfo.accessToken=jsonObj.getString("token");
					tokenInfo.uname=jsonObj.getString("uname");
					tokenInfo.uid=jsonObj.getLong("uid");
					
					return tokenInfo;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// Reached after expiry or any exception during reading.
			DebugLog.logDebug("token被篡改,删除token");

			clearStoredToken(pContext);

			return null;
		}
		
		
	}

	public void clean(Context pContext){
		if (Util.hasSDcard()) {
			Util.cleanAccountFromSDCard();
		}else{
			Util.cleanAccountFromCache(pContext);
		}
	}
	/**
	 * Deletes only the location chosen by the current hasSDcard() result.
	 */
	protected static void clearStoredToken(Context pContext) {
		if (Util.hasSDcard()) {
			Util.cleanAccountFromSDCard();
		}else{
			Util.cleanAccountFromCache(pContext);
		}
	}
	
	
	/**
	 * 把token加密存储在SD卡上，没有SD卡时存储在缓存中
	 */
	public  void storeToken(Bundle result,String uname,long uid, Context context) {
		// A null or empty bundle leaves any existing record untouched.
		if (result == null || result.isEmpty()) {
			return;
		}
		String accessToken = result.getString("access_token");
		// expires_in must be present and numeric. Long.parseLong otherwise throws
		// NumberFormatException, which reaches the caller.
		long expiresIn = Long.parseLong(result.getString("expires_in"));
		DebugLog.logDebug("保存token  accessToken:"+(accessToken == null ? null : "***"));
		DebugLog.logDebug("保存token  expiresIn:"+expiresIn);
		
		JSONObject jsonObj = new JSONObject();
		// If a put throws, the partly filled object is still encrypted and written.
		try {
			jsonObj.put("token", accessToken);
			jsonObj.put("expire_secends", expiresIn);
			jsonObj.put("create_time", System.currentTimeMillis());
			jsonObj.put("uname", uname);
			jsonObj.put("uid", uid);
			jsonObj.put("imsi", ToolUtils.getImsi(context));
			jsonObj.put("imei", ToolUtils.getImei(context));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		boolean hasSDcard = Util.hasSDcard();
		try {
			// Uses the same key string as the decrypt calls in checkToken and getTokenInfo, which
			// must match for reads to succeed.
			String encodeStr = Util.encrypt(
					"abcdefghijklmnopqrstuvwxyz", jsonObj.toString());
			
			if(hasSDcard){
				Util.writeFileFromSDCard(
						encodeStr, "token");
			}else{
				Util.writeFileFromCache(encodeStr, "token", context);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
