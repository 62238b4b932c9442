/*
 * Static helpers that turn app, user and saved-account data into JSON strings. Most of them build
 * an org.json JSONObject. On JSONException they print the stack trace and return the fixed error
 * string instead of JSON, so callers always receive a plain string. getJson_OldUsers works
 * differently: it reads saved accounts from a SQLite helper through UsercursorToList and
 * serialises them with Gson.
 */
package com.elnovex.parser;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.elnovex.db.MyOldSqliteHelper;
import com.elnovex.obj.AccountList;
import com.elnovex.obj.OBJLaiyouxi;
import com.elnovex.obj.OBJOldUser;
import com.elnovex.obj.OBJTUser;
import com.elnovex.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonToString {

	/**
	 * 应用信息转Json
	 * @param objLaiyouxi
	 * @return
	 */
	public static String getJson_APPInfo(OBJLaiyouxi objLaiyouxi) {
		JSONObject jo = new JSONObject();
		try {
			// packageid, qdid, both screen sizes and versionCode are turned into strings with +
			// "", while every other value is put exactly as its getter returns it.
			jo.put("packageid", objLaiyouxi.getSdk_packageid() + "");
			jo.put("paytype", objLaiyouxi.getSdk_payType());
			jo.put("packagesp", objLaiyouxi.getSdk_sp());
			jo.put("qdid", objLaiyouxi.getSdk_qdid() + "");
			jo.put("packageName", objLaiyouxi.getApp_packageName());

			jo.put("widthPixels", objLaiyouxi.getPhone_widthPixels() + "");
			jo.put("heightPixels", objLaiyouxi.getPhone_heightPixels() + "");

			jo.put("texit", objLaiyouxi.getSdk_isExit());
			jo.put("tmore", objLaiyouxi.getSdk_isMore());

			jo.put("isCname", objLaiyouxi.getSdk_isCname());
			jo.put("isCnick", objLaiyouxi.getSdk_isCnick());
			jo.put("isCpwd", objLaiyouxi.getSdk_isCpwd());
			jo.put("isThird", objLaiyouxi.getSdk_isThird());
			jo.put("isTool", objLaiyouxi.getSdk_isTool());
			jo.put("isHallGame", objLaiyouxi.getSdk_isHallGame());

			jo.put("tuuid", objLaiyouxi.getPhone_UUID());
			jo.put("timei", objLaiyouxi.getPhone_IMEI());
			jo.put("tmodel", objLaiyouxi.getPhone_Model());
			jo.put("tsdkver", objLaiyouxi.getPhone_VERSION_SDK());
			jo.put("tprovidersname", objLaiyouxi.getPhone_providersName());
			jo.put("tmac", objLaiyouxi.getPhone_macAdd());
			jo.put("IsAccountLevelUp",  objLaiyouxi.getSdk_isAccountLevelUp());
			jo.put("isBindID",   objLaiyouxi.getSdk_isBindID());
			jo.put("isBindPhone",   objLaiyouxi.getSdk_isBindPhone());
			jo.put("isSetting",   objLaiyouxi.getSdk_isSetting());

			jo.put("versionName", objLaiyouxi.getApp_verName());
			jo.put("versionCode", objLaiyouxi.getApp_verCode() + "");

			jo.put("talkingdataID", objLaiyouxi.getSdk_talkingdataId());
			jo.put("startType", objLaiyouxi.getSdk_startType());
			// This value is built here rather than read from a getter: for a package name
			// com.example.game it becomes com.example.game.UnityPlayerNativeActivity.
			jo.put("android_ClassName", objLaiyouxi.getApp_packageName()
					+ ".UnityPlayerNativeActivity");

		} catch (JSONException e) {
			e.printStackTrace();
			return "JSON-解析错误";
		}
		return jo.toString();
	}

	/**
	 * 用户信息转Json
	 * @param objTUser
	 * @return
	 */
	public static String getJson_OBJTUser(OBJTUser objTUser) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("userid", objTUser.getUname());
			jo.put("pwd", objTUser.getPwd());
			// nick is always sent empty. sp comes from the static Utils.objLaiyouxi, not from
			// objTUser, so that static must be set before this is called.
			jo.put("nick", "");
			jo.put("sp", Utils.objLaiyouxi.getSdk_sp());
		} catch (JSONException e) {
			e.printStackTrace();
			return "JSON-解析错误";
		}
		return jo.toString();
	}

	/**
	 * Json转unity3d
	 * 
	 * @param type
	 * @param result
	 * @return
	 */
	public static String getJson_SendToUnity(String type, String result) {
		JSONObject jo = new JSONObject();
		try {
			// result is stored as a string value, so if it holds JSON it ends up nested as escaped
			// text inside jsonstr, not as a child object.
			jo.put("type", type);
			jo.put("jsonstr", result);
		} catch (JSONException e) {
			e.printStackTrace();
			return "JSON-解析错误";
		}
		return jo.toString();
	}

	/**
	 * 本地登录历史账号信息转Json
	 * 
	 * @param context
	 * @return
	 */
	public static String getJson_OldUsers(Activity context) {
		// When findAll returns null, no JSON is built and the initial value is returned unchanged.
		String reJson = "";
		Gson gson = new Gson();
		ArrayList<OBJOldUser> users = new ArrayList<OBJOldUser>();
		List<OBJOldUser> list = new ArrayList<OBJOldUser>();
		MyOldSqliteHelper helper = new MyOldSqliteHelper(context, 1);
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = helper.findAll();
		if (cursor != null) {
			ArrayList<HashMap<String, String>> cList = new ArrayList<HashMap<String, String>>();
			cList = UsercursorToList(cursor);
			for (int i = 0; i < cList.size(); i++) {
				OBJOldUser objOldUser = new OBJOldUser(cList.get(i)
						.get("name"), cList.get(i).get("pwd"));
				list.add(objOldUser);
			}

			// Only the name and pwd columns go into each OBJOldUser, and Gson then serialises the
			// whole AccountList under the label olduser.
			AccountList listUser = new AccountList("olduser", list);
			reJson = gson.toJson(listUser);

		}
		if (helper != null)
			helper.close();
		if (db != null)
			db.close();
		return reJson;
	}

	/**
	 * Reads the cursor from its current position with moveToNext, so a fresh cursor yields every
	 * row and an empty one yields an empty list. Columns are taken by index 0 to 3 as _id, name,
	 * pwd and show, so the query must return them in that order.
	 */
	public static ArrayList<HashMap<String, String>> UsercursorToList(
			Cursor cursor) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		while (cursor.moveToNext()) {
			HashMap<String, String> map = new HashMap<String, String>();

			map.put("_id", cursor.getString(0));
			map.put("name", cursor.getString(1));
			map.put("pwd", cursor.getString(2));
			map.put("show", cursor.getString(3));
			list.add(map);
		}
		return list;
	}

	/**
	 * 账号改变信息转Json
	 * 
	 * @param name
	 * @return
	 */
	public static String getJson_ChangeOBJTUser(String name) {
		JSONObject jo = new JSONObject();
		try {
			// Same shape as getJson_SendToUnity, with the type fixed to 5000 and the name as
			// jsonstr.
			jo.put("type", "5000");
			jo.put("jsonstr", name);

		} catch (JSONException e) {
			e.printStackTrace();
			return "JSON-解析错误";
		}
		return jo.toString();
	}
}
