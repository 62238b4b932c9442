package com.baidu.location;

/** Stand-in for the Baidu location SDK v2 (not here): the options of a location client. */
public class LocationClientOption {
	String addrType, prodName, coorType = "gcj02", serviceName;
	boolean poiExtraInfo, openGps, disableCache;
	int scanSpan, poiNumber, priority;
	float poiDistance;

	public void setAddrType(String s) {
		addrType = s;
	}

	public void setPoiExtraInfo(boolean b) {
		poiExtraInfo = b;
	}

	public void setProdName(String s) {
		prodName = s;
	}

	public void setOpenGps(boolean b) {
		openGps = b;
	}

	public void setScanSpan(int i) {
		scanSpan = i;
	}

	public void setPoiDistance(float f) {
		poiDistance = f;
	}

	public void disableCache(boolean b) {
		disableCache = b;
	}

	public void setCoorType(String s) {
		coorType = s;
	}

	public void setPoiNumber(int i) {
		poiNumber = i;
	}

	public void setServiceName(String s) {
		serviceName = s;
	}

	public void setPriority(int i) {
		priority = i;
	}
}
