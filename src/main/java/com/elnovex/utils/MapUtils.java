package com.elnovex.utils;

import com.elnovex.obj.OBJLaiyouxi;

import java.util.HashMap;
import java.util.Map;

/**
 * Forms posted to the servers, filled from the app config in Utils.objLaiyouxi.
 */
public class MapUtils {

	/** 第三方账号绑定: the SDK's uid, nick and account type, with the game and channel. */
	public static Map<String, String> thirdRegistMap(String tuid, String tnick, String ttype) {
		OBJLaiyouxi o = Utils.objLaiyouxi;
		Map<String, String> map = new HashMap<String, String>();
		map.put("tuid", tuid);
		map.put("tnick", tnick);
		map.put("ttype", ttype);
		map.put("gid", o.getSdk_packageid() + "");
		map.put("qdid", o.getSdk_qdid() + "");
		map.put("sp", o.getSdk_sp());
		map.put("imei", o.getPhone_IMEI());
		map.put("uuid", o.getPhone_UUID());
		return map;
	}

	/** 检查更新: game, channel, version and package, as the hall's update check sends them. */
	public static Map<String, String> upDataMap() {
		OBJLaiyouxi o = Utils.objLaiyouxi;
		Map<String, String> map = new HashMap<String, String>();
		map.put("gid", o.getSdk_packageid() + "");
		map.put("qdid", o.getSdk_qdid() + "");
		map.put("sp", o.getSdk_sp());
		map.put("ver", o.getApp_verName());
		map.put("vercode", o.getApp_verCode() + "");
		map.put("math", "11");
		map.put("pname", o.getApp_packageName());
		return map;
	}
}
