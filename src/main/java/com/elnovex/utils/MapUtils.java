package com.elnovex.utils;

import com.altezo.Splash;
import com.elnovex.obj.OBJLaiyouxi;

import java.util.HashMap;
import java.util.Map;

/**
 * Forms posted to the servers, filled from the app config in Utils.objLaiyouxi.
 */
public class MapUtils {

	/** 第三方账号绑定: the SDK's uid, nick and account type, with the game and channel. */
	public static Map<String, String> thirdRegistMap(String tuid, String tnick, String ttype) {
		// Utils.objLaiyouxi must be set before any form is built, or this throws
		// NullPointerException.
		OBJLaiyouxi o = Utils.objLaiyouxi;
		Map<String, String> map = new HashMap<String, String>();
		map.put("tuid", tuid);
		map.put("tnick", tnick);
		map.put("ttype", ttype);
		// The numeric ids go into the form as text through + "".
		map.put("gid", o.getSdk_packageid() + "");
		map.put("qdid", o.getSdk_qdid() + "");
		map.put("sp", o.getSdk_sp());
		map.put("imei", o.getPhone_IMEI());
		map.put("uuid", o.getPhone_UUID());
		return map;
	}

	/** 检查更新: the same form as the hall's update check (Splash.get_VMap), from the app config. */
	public static Map<String, String> upDataMap() {
		// Needs the same config as thirdRegistMap, and fails the same way when it is unset.
		OBJLaiyouxi o = Utils.objLaiyouxi;
		return Splash.get_VMap(o.getSdk_packageid() + "", o.getSdk_qdid() + "", o.getSdk_sp(),
				o.getApp_verName(), o.getApp_verCode() + "", o.getApp_packageName());
	}
}
