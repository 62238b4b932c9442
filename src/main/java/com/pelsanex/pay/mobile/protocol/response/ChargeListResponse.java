package com.pelsanex.pay.mobile.protocol.response;

import com.pelsanex.pay.mobile.protocol.bean.ChargeType;
import com.pelsanex.pay.mobile.response.BaseResponse2;
import com.pelsanex.pay.mobile.response.ResponseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to the charge-list request (ImsiRequest, 550), kept in plat.MyApplication. The recharge
 * page reads its list: status 0 is a failure, else the recharge types.
 */
public class ChargeListResponse extends BaseResponse2 {
	public int status;
	public List<ChargeType> chargeTypes = new ArrayList<ChargeType>();

	public ChargeListResponse() {
		commandId = 0x8226;
	}

	@Override
	protected void parseBody(String s) throws JSONException, ResponseException {
		super.parseBody(s);
		if (retCode == 0 && body != null) {
			status = body.optInt("Status");
			JSONArray types = body.optJSONArray("ChargeTypes");
			for (int i = 0; types != null && i < types.length(); i++) {
				JSONObject o = types.getJSONObject(i);
				ChargeType type = new ChargeType();
				type.typeId = o.optInt("TypeID");
				type.name = o.optString("Name");
				type.discount = o.optString("Discount", "0");
				type.notice = o.optString("Notice");
				chargeTypes.add(type);
			}
		}
	}
}
