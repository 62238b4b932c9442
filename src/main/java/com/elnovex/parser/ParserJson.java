/*
 * Turns JSON response strings into update, user, order, share and payment objects, with each
 * static method building one fresh result from one string using org.json. The parsers use the
 * lenient opt* getters, so absent keys give "" or 0 instead of errors. A malformed string is
 * caught as JSONException, and the object is returned holding whatever fields were set before the
 * failure. Both payment parsers read the same uinfo/goodsinfo/pinfo layout. getPayInfo filters pay
 * types through removeMobile, which reads the provider ID from Utils.objLaiyouxi, so that field
 * must be assigned before payment parsing.
 */
package com.elnovex.parser;

import com.elnovex.obj.ChargingPoint;
import com.elnovex.obj.OBJPayOrder;
import com.elnovex.obj.OBJShare;
import com.elnovex.obj.OBJTUser;
import com.elnovex.obj.OBJUpdata;
import com.elnovex.obj.PayInfo;
import com.elnovex.obj.PayType;
import com.elnovex.obj.ZXPayHolder;
import com.elnovex.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserJson {
	/**** 解析更新信息 ****/
	public static OBJUpdata getOBJUpdata(String json_obj) {
		// The object is created before parsing, so callers always get a non-null OBJUpdata, partly
		// filled if the JSON is malformed.
		OBJUpdata obj = new OBJUpdata();
		try {
			JSONObject root_JsonObject = new JSONObject(json_obj);
			obj.setUpstate(root_JsonObject.optString("upstate"));
			obj.setUrl(root_JsonObject.optString("url"));
			obj.setMd5code(root_JsonObject.optString("md5code"));
			obj.setDes(root_JsonObject.optString("des"));
			obj.setTitle(root_JsonObject.optString("title"));
			obj.setUs_appid(root_JsonObject.optString("us_appid"));
			obj.setShare_title(root_JsonObject.optString("share_title"));
			obj.setShare_msg(root_JsonObject.optString("share_msg"));
			obj.setShare_surl(root_JsonObject.optString("share_surl"));
			obj.setShare_picstr(root_JsonObject.optString("share_picstr"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	/**** 解析小米用户验证 ****/
	public static String[] checkMiUser(String json_obj) {
		// Index 0 holds errcode and index 1 errMsg; both stay null if the string is not valid
		// JSON, but become "" when the keys are merely absent.
		String[] pardStr = new String[2];
		try {
			JSONObject root_JsonObject = new JSONObject(json_obj);
			pardStr[0] = root_JsonObject.optString("errcode");
			pardStr[1] = root_JsonObject.optString("errMsg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pardStr;
	}
	
	/**** 解析第三方用户 ****/
	public static OBJTUser getOBJTUser(String json_obj) {
		OBJTUser obj = new OBJTUser();
		try {
			JSONObject root_JsonObject = new JSONObject(json_obj);
			// status is read from the root, while the user fields below come from the nested
			// "data" object.
			obj.setStatus(root_JsonObject.optString("status"));
			JSONObject data_JsonObject = root_JsonObject.optJSONObject("data");
			obj.setAutoid(data_JsonObject.optString("autoid"));
			obj.setUid(data_JsonObject.optString("uid"));
			obj.setUname(data_JsonObject.optString("uname"));
			obj.setPwd(data_JsonObject.optString("pwd"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	/**** 解析网址 ****/
	public static String getWebUrl(String json_obj) {
		// Stays null only when parsing fails; valid JSON without "url" yields "" from optString.
		String url = null;
		try {
			JSONObject root_JsonObject = new JSONObject(json_obj);
			url = root_JsonObject.optString("url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return url;
	}
	
	/**** 解析订单 ****/
	public static OBJPayOrder getPayOrder(String json_obj) {
		OBJPayOrder obj = new OBJPayOrder();
		try {
			JSONObject root_JsonObject = new JSONObject(json_obj);
			// optInt returns 0 for a missing or non-numeric status, the same value that unlocks
			// orderid below, so a response without status is handled like status 0.
			obj.setStatus(root_JsonObject.optInt("status"));
			obj.setInfo(root_JsonObject.optString("info"));
			obj.setPaymode(root_JsonObject.optString("paymode"));
			// orderid is read only for status 0; any other status leaves it at OBJPayOrder's
			// initial value.
			if (obj.getStatus() == 0) {
				obj.setOrderid(root_JsonObject.optString("orderid"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	/**** 解析WFT订单 ****/
	public static OBJPayOrder getWFTPayOrder(String json_obj) {
		OBJPayOrder obj = new OBJPayOrder();
		try {
			JSONObject root_JsonObject = new JSONObject(json_obj);
			obj.setStatus(root_JsonObject.optInt("status"));
			obj.setInfo(root_JsonObject.optString("info"));
			if (obj.getStatus() == 0) {
				obj.setOrderid(root_JsonObject.optString("orderid"));
				// For status 0 the server's "token_id" is stored as the pay token alongside
				// orderid.
				obj.setPaytoken_id(root_JsonObject.optString("token_id"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	/**** 解析咪咕支付 ****/
	public static OBJPayOrder getMIGUOrder(String json_obj) {
		OBJPayOrder obj = new OBJPayOrder();
		try {
			JSONObject root_JsonObject = new JSONObject(json_obj);
			obj.setStatus(root_JsonObject.optInt("status"));
			obj.setInfo(root_JsonObject.optString("info"));
			// Unlike getPayOrder, paymode is not read here; only orderid depends on status 0.
			if (obj.getStatus() == 0) {
				obj.setOrderid(root_JsonObject.optString("orderid"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	/**** 解析魅族支付 ****/
	public static OBJPayOrder getMEIZUOrder(String json_obj) {
		OBJPayOrder obj = new OBJPayOrder();
		try {
			JSONObject root_JsonObject = new JSONObject(json_obj);
			obj.setStatus(root_JsonObject.optInt("status"));
			obj.setInfo(root_JsonObject.optString("info"));
			obj.setPaymode(root_JsonObject.optString("paymode"));
			if (obj.getStatus() == 0) {
				obj.setOrderid(root_JsonObject.optString("orderid"));
				// The server's "sign" field is stored as paysign, and only when status is 0.
				obj.setPaysign(root_JsonObject.optString("sign"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	/**** 解析调用Android的方法 ****/
	public static String[] getClassFunName(String json_obj) {
		String[] pardStr = new String[2];
		try {
			JSONObject root_JsonObject = new JSONObject(json_obj);
			// Index 0 receives "object" and index 1 "funName"; both remain null if parsing fails.
			pardStr[0] = root_JsonObject.optString("object");
			pardStr[1] = root_JsonObject.optString("funName");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pardStr;
	}
	
	/**** 解析支付信息 ****/
	public static PayInfo getPayInfo(String json_obj) {
		PayInfo cp_obj = new PayInfo();
		try {
			JSONObject root_JsonObject = new JSONObject(json_obj);
			// 解析uinfo
			JSONObject uInfo_JsonObject = root_JsonObject.optJSONObject("uinfo");
			cp_obj.setUserID(uInfo_JsonObject.optString("uid"));
			cp_obj.setUserSP(uInfo_JsonObject.optString("usp"));
			cp_obj.setGameID(uInfo_JsonObject.optString("gameid"));
			// 解析goodsInfo
			JSONObject goodsInfo_JsonObject = root_JsonObject.optJSONObject("goodsinfo");
			cp_obj.setGoodsID(goodsInfo_JsonObject.optString("gid"));
			cp_obj.setUnLockID(goodsInfo_JsonObject.optString("unid"));
			cp_obj.setGoodsIcon(goodsInfo_JsonObject.optString("icon"));
			// JSON keys do not follow the setter numbering, e.g. "title2" goes to GoodsDes4 and
			// "gname" to GoodsDes1, so match by key when changing this mapping.
			cp_obj.setGoodsDes4(goodsInfo_JsonObject.optString("title2"));
			cp_obj.setGoodsDes2(goodsInfo_JsonObject.optString("title"));
			cp_obj.setGoodsPrice(goodsInfo_JsonObject.optString("rmb"));
			cp_obj.setGoodsDes3(goodsInfo_JsonObject.optString("gdes"));
			cp_obj.setGoodsDes1(goodsInfo_JsonObject.optString("gname"));
			cp_obj.setGoodsDes(goodsInfo_JsonObject.optString("name"));
			JSONArray payType_JsonArray = goodsInfo_JsonObject.optJSONArray("pay");
			ArrayList<PayType> mlist = new ArrayList<PayType>();
			// Each "pay" entry becomes a PayType, kept only if removeMobile allows it for the
			// current provider; e.g. payid 3 with provider ID 1 returns -1 and is dropped, while
			// payid 7 is kept for any provider.
			for (int i = 0; i < payType_JsonArray.length(); i++) {
				PayType type = new PayType();
				JSONObject paytype_JsonObject = payType_JsonArray.optJSONObject(i);
				// payid and pointid arrive as strings; a missing or non-numeric value makes
				// parseInt throw NumberFormatException, which this JSONException catch does not
				// handle, so it reaches the caller.
				type.setPayType(Integer.parseInt(paytype_JsonObject.optString("payid")));
				type.setPayName(paytype_JsonObject.optString("pname"));
				type.setPayPointID(Integer.parseInt(paytype_JsonObject.optString("pointid")));
				if (removeMobile(type.getPayType()) != -1) {
					mlist.add(type);
				}
			}
			// The list is set even when every entry was filtered out, giving an empty list rather
			// than none.
			cp_obj.setPayTypes(mlist);
			// 解析chargingPoint
			JSONArray pInfo_JsonArray = root_JsonObject.optJSONArray("pinfo");
			// Without "pinfo" the method returns early with user, goods and pay types filled but
			// chargingPoints never set.
			if (pInfo_JsonArray == null) {
				return cp_obj;
			}

			ArrayList<ChargingPoint> tList = new ArrayList<ChargingPoint>();
			// Each pinfo entry holds app settings for one payid plus an "info" array of price
			// points; every info element becomes its own ChargingPoint copying those shared
			// settings, e.g. entries with 3 and 1 info items yield 4 points.
			for (int j = 0; j < pInfo_JsonArray.length(); j++) {
				JSONObject chargingPoint_JsonObject = pInfo_JsonArray.optJSONObject(j);
				int payType = Integer.parseInt(chargingPoint_JsonObject.optString("payid"));
				String appID = chargingPoint_JsonObject.optString("aid");
				String appKey = chargingPoint_JsonObject.optString("akey");
				String appName = chargingPoint_JsonObject.optString("aname");
				String appChannle = chargingPoint_JsonObject.optString("cid");
				String appCid = chargingPoint_JsonObject.optString("channle");
				JSONArray code_JsonArray = chargingPoint_JsonObject.optJSONArray("info");
				for (int k = 0; k < code_JsonArray.length(); k++) {
					JSONObject code_JsonObject = code_JsonArray.optJSONObject(k);
					ChargingPoint point = new ChargingPoint();
					point.setAppID(appID);
					point.setAppKey(appKey);
					point.setAppCid(appCid);
					point.setAppName(appName);
					point.setPayType(payType);
					point.setAppChannle(appChannle);
					point.setPrice(code_JsonObject.optString("rmb"));
					// pid is parsed with parseInt like payid, so the same NumberFormatException
					// rule applies.
					point.setPointID(Integer.parseInt(code_JsonObject.optString("pid")));
					point.setCode1(code_JsonObject.optString("code1"));
					point.setCode2(code_JsonObject.optString("code2"));
					point.setCode3(code_JsonObject.optString("code3"));
					point.setCode4(code_JsonObject.optString("code4"));
					tList.add(point);
				}
			}
			// Points for every payid are kept, including pay types that removeMobile removed from
			// the pay list.
			cp_obj.setChargingPoints(tList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cp_obj;
	}

	/** 解析支付信息到ZXPayHolder **/
	public static ZXPayHolder getPayInfoForZXPayHolder(String json_obj, int uesr_payid) {
		// Unlike getPayInfo, the result is narrowed to the one pay type equal to uesr_payid and at
		// most one matching charging point, assigned directly to the holder's fields.
		ZXPayHolder cp_obj = new ZXPayHolder();

		try {
			JSONObject root_JsonObject = new JSONObject(json_obj);

			// 解析uinfo
			JSONObject uInfo_JsonObject = root_JsonObject.optJSONObject("uinfo");
			cp_obj.userID = uInfo_JsonObject.optString("uid");
			cp_obj.userSP = uInfo_JsonObject.optString("usp");
			cp_obj.gameID = uInfo_JsonObject.optString("gameid");

			// 解析goodsInfo
			JSONObject goodsInfo_JsonObject = root_JsonObject.optJSONObject("goodsinfo");
			cp_obj.goodsID = goodsInfo_JsonObject.optString("gid");
			cp_obj.unlockID = goodsInfo_JsonObject.optString("unid");
			cp_obj.goodsIcon = goodsInfo_JsonObject.optString("icon");
			cp_obj.goodsPrice = goodsInfo_JsonObject.optString("rmb");
			cp_obj.goodsDes4 = goodsInfo_JsonObject.optString("title2");
			cp_obj.goodsDes2 = goodsInfo_JsonObject.optString("title");
			cp_obj.goodsDes3 = goodsInfo_JsonObject.optString("gdes");
			cp_obj.goodsDes1 = goodsInfo_JsonObject.optString("gname");
			cp_obj.goodsDes = goodsInfo_JsonObject.optString("name");
			JSONArray payType_JsonArray = goodsInfo_JsonObject.optJSONArray("pay");
			// No removeMobile filtering is applied; if several entries match uesr_payid the last
			// wins, and if none match, payType, payName and payPointID keep the holder's initial
			// values.
			for (int i = 0; i < payType_JsonArray.length(); i++) {
				JSONObject paytype_JsonObject = payType_JsonArray.optJSONObject(i);
				int payid = Integer.parseInt(paytype_JsonObject.optString("payid"));
				if (uesr_payid == payid) {
					cp_obj.payType = payid;
					cp_obj.payName = paytype_JsonObject.optString("pname");
					cp_obj.payPointID = Integer.parseInt(paytype_JsonObject.optString("pointid"));
				}
			}
			// 解析chargingPoint
			JSONArray pInfo_JsonArray = root_JsonObject.optJSONArray("pinfo");
			// A missing pinfo returns the holder with chargingPoint left unset.
			if (pInfo_JsonArray == null) {
				return cp_obj;
			}

			for (int j = 0; j < pInfo_JsonArray.length(); j++) {
				JSONObject chargingPoint_JsonObject = pInfo_JsonArray.optJSONObject(j);
				int payType = Integer.parseInt(chargingPoint_JsonObject.optString("payid"));
				String appID = chargingPoint_JsonObject.optString("aid");
				String appKey = chargingPoint_JsonObject.optString("akey");
				String appName = chargingPoint_JsonObject.optString("aname");
				String appChannle = chargingPoint_JsonObject.optString("cid");
				String appCid = chargingPoint_JsonObject.optString("channle");
				JSONArray code_JsonArray = chargingPoint_JsonObject.optJSONArray("info");
				for (int k = 0; k < code_JsonArray.length(); k++) {
					JSONObject code_JsonObject = code_JsonArray.optJSONObject(k);
					ChargingPoint point = new ChargingPoint();
					point.setAppID(appID);
					point.setAppKey(appKey);
					point.setAppCid(appCid);
					point.setAppName(appName);
					point.setPayType(payType);
					point.setAppChannle(appChannle);
					point.setPrice(code_JsonObject.optString("rmb"));
					point.setPointID(Integer.parseInt(code_JsonObject.optString("pid")));
					point.setCode1(code_JsonObject.optString("code1"));
					point.setCode2(code_JsonObject.optString("code2"));
					point.setCode3(code_JsonObject.optString("code3"));
					point.setCode4(code_JsonObject.optString("code4"));
					// A point is chosen only when its payid, price text and pid all equal the
					// selected payType, goodsPrice and payPointID; prices compare as strings, so
					// "6" and "6.00" differ, and a later match overwrites an earlier one.
					if (cp_obj.payType == payType && cp_obj.goodsPrice.equals(point.getPrice()) && point.getPointID() == cp_obj.payPointID) {
						cp_obj.chargingPoint = point;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cp_obj;
	}

	/** 返回-1表示该支付方式不适用于当前运营商 **/
	private static int removeMobile(int paytype) {
		// Reads a static field, so Utils.objLaiyouxi must already be assigned when getPayInfo
		// runs.
		int phone_providersID = Utils.objLaiyouxi.getPhone_providersID();
		switch (paytype) {
		case 1:
			if (phone_providersID == 1) {
				return 1;
			} else {
				return -1;
			}
		case 2:
			if (phone_providersID == 3) {
				return 1;
			} else {
				return -1;
			}
		case 3:
			if (phone_providersID == 2) {
				return 1;
			} else {
				return -1;
			}
		case 4:
			if (phone_providersID == 3) {
				return 1;
			} else {
				return -1;
			}
		case 14:
			if (phone_providersID == 1) {
				return 1;
			} else {
				return -1;
			}
		}
		return 1;
	}

	/**** 解析分享 ****/
	public static OBJShare getOBJShare(String json_obj) {
		OBJShare obj = new OBJShare();
		try {
			JSONObject root_JsonObject = new JSONObject(json_obj);
			// Status 1 fills id, title, text, image URL and url; status 2 fills only the image
			// URL; any other status, including a missing one read as 0, sets nothing beyond
			// status.
			obj.setStatus(root_JsonObject.optInt("status"));
			JSONObject data_JsonObject = root_JsonObject.optJSONObject("data");
			if (obj.getStatus() == 1) {
				obj.setId(data_JsonObject.optString("id"));
				obj.setTitle(data_JsonObject.optString("title"));
				obj.setText(data_JsonObject.optString("text"));
				obj.setImageUrl(data_JsonObject.optString("imageurl"));
				obj.setUrl(data_JsonObject.optString("url"));
			} else if (obj.getStatus() == 2) {
				obj.setImageUrl(data_JsonObject.optString("imageurl"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
}
