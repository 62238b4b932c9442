/*
 * Receives the server's parsed response once a request finishes.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.callback;

import com.pelsanex.pay.mobile.response.BaseResponse2;

/**
 * 请求服务器后，所进行的回调操作接口
 * */
public interface ResultCallback {
	public void onResult(BaseResponse2 response);
}
