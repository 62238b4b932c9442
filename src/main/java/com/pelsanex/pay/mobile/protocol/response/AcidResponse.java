package com.pelsanex.pay.mobile.protocol.response;

import com.pelsanex.pay.mobile.response.BaseResponse2;
import com.pelsanex.pay.mobile.response.ResponseException;

import org.json.JSONException;

/**
 * Reply to the terminal info (TerminalInfoRequest, 1025): the channel ids and, when there is a newer
 * version, its download (updateType 1 = forced, fileSize in MB).
 */
public final class AcidResponse extends BaseResponse2 {
	public String acid;
	public String appAcid;
	public int updateType;
	public int fileSize;
	public String downloadUrl;

	public AcidResponse() {
		commandId = 0x8000 | 0x401;
	}

	@Override
	protected final void parseBody(String s) throws JSONException, ResponseException {
		super.parseBody(s);
		if (retCode == 0 && body != null) {
			acid = body.optString("ACID", null);
			appAcid = body.optString("AppACID", null);
			updateType = body.optInt("UpdateType");
			fileSize = body.optInt("FileSize");
			downloadUrl = body.optString("DownloadUrl", null);
		}
	}
}
