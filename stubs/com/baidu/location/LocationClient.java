package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK v2 (not here). start() takes the device's last known fix from
 * Android's LocationManager (GPS, else network) and hands it to the listeners on the main thread;
 * with no fix it reports locType 62. With addrType "all" the address comes from Android's Geocoder.
 */
public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener l) {
		listeners.add(l);
	}

	public void setLocOption(LocationClientOption o) {
		option = o;
	}

	public void start() {
		final BDLocation result = new BDLocation();
		result.coorType = option.coorType;
		Location fix = null;
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (fix == null) {
				fix = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (SecurityException e) {
			fix = null;
		}
		if (fix == null) {
			result.locType = BDLocation.TypeCriteriaException;
		} else {
			result.locType = BDLocation.TypeGpsLocation;
			result.latitude = fix.getLatitude();
			result.longitude = fix.getLongitude();
			result.hasRadius = fix.hasAccuracy();
			result.radius = fix.getAccuracy();
			if ("all".equals(option.addrType)) {
				geocode(result);
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (BDLocationListener l : listeners) {
					l.onReceiveLocation(result);
				}
			}
		});
	}

	/** The address of the fix from Android's Geocoder, as addrType "all" asks; none when it has none. */
	private void geocode(BDLocation result) {
		try {
			List<Address> found = new Geocoder(context).getFromLocation(result.latitude, result.longitude, 1);
			if (found != null && !found.isEmpty()) {
				Address a = found.get(0);
				result.province = a.getAdminArea();
				result.city = a.getLocality();
				result.district = a.getSubLocality();
				result.addr = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
			}
		} catch (java.io.IOException e) {
			result.addr = null;
		}
	}
}
