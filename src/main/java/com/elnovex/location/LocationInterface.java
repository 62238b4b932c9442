package com.elnovex.location;

import com.baidu.location.BDLocation;

/**
 * 定位回调接口
 */
public interface LocationInterface 
{
	/** 定位回调结果 **/
	public void CallBackResult(BDLocation location);
}
