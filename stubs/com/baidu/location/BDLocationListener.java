package com.baidu.location;

/** Stand-in for the Baidu location SDK v2 (not here): gets the fixes. */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
