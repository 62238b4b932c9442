package com.baidu.location;

/** Stand-in for the Baidu location SDK v2 (not here): one fix; the address fields come from the Geocoder (see LocationClient). */
public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	int locType;
	String coorType;
	float radius;
	boolean hasRadius;
	double latitude, longitude;
	String addr, province, city, district, poi;

	public int getLocType() {
		return locType;
	}

	public String getCoorType() {
		return coorType;
	}

	public boolean hasRadius() {
		return hasRadius;
	}

	public float getRadius() {
		return radius;
	}

	public boolean hasAddr() {
		return addr != null;
	}

	public String getAddrStr() {
		return addr;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public boolean hasPoi() {
		return poi != null;
	}

	public String getPoi() {
		return poi;
	}
}
