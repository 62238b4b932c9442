/*
 * Wraps a Baidu LocationClient: the constructor stores the caller's LocationInterface in a static
 * field, registers an inner listener and applies one fixed set of LocationClientOption values. The
 * client is configured here but never started. Each location or POI result the library delivers is
 * printed to standard output and then handed to the stored callback. Null results are dropped
 * without output.
 */
package com.elnovex.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位服务初始化
 */
public class LocationClients
{
	/** 位置回调接口 **/
	private static LocationInterface locationCallBack;
	public LocationClient mLocationClient = null;
	private static MyBDLocationListener mBDLocationListener;

	public LocationClients(Context context, LocationInterface locationInterface){
		// The callback and the listener are static, so building a second LocationClients replaces
		// the callback that the listener of every existing instance forwards to.
		locationCallBack = locationInterface;
		mLocationClient = new LocationClient(context);
		mBDLocationListener = new MyBDLocationListener();
		// 注册监听函数
		mLocationClient.registerLocationListener(mBDLocationListener); 
		LocationClientOption option = new LocationClientOption();
		// 返回全部地址信息
		option.setAddrType("all");
		// 需要POI附加信息
		option.setPoiExtraInfo(true);
		// 设置产品名称
		option.setProdName("定位我当前的位置");		
		// 打开GPS
		option.setOpenGps(true);						
	    // 定位请求间隔
		option.setScanSpan(50); 						
	    // POI查询范围
		option.setPoiDistance(500);				
		// 不使用缓存
		option.disableCache(true);	
		// 返回百度经纬度坐标系
		option.setCoorType("bd09ll");
		// 最多返回的POI数量
		option.setPoiNumber(3);	
		
		// -----------Location Service----------------     		
		option.setServiceName("com.baidu.location.service_v2.9"); 							
		// GPS优先
		option.setPriority(1);  								
		mLocationClient.setLocOption(option);
	}
	// -----------Listener 实现类----------------
	final class MyBDLocationListener implements BDLocationListener
	{
		@Override
		public void onReceiveLocation(BDLocation location)
		{  
			if (location != null) 
			{
				// 定位结果参数
				System.out.println("定位采用的类型:" + location.getLocType());
				System.out.println("坐标系类型:" + location.getCoorType());
				if (location.hasRadius()) 
				{
					System.out.println("定位精度半径:" + location.getRadius());
				}
				if (location.hasAddr()) 
				{
					System.out.println("反地理编码:" + location.getAddrStr());
				}
				System.out.println("省份:" + location.getProvince() + "-城市:" + location.getCity() + "-区县:" + location.getDistrict() );
				System.out.println("纬度:" + location.getLatitude() + "-经度:" + location.getLongitude());
				// If null was passed to the constructor, the fix is still logged, but only a
				// failure message is printed and nothing is forwarded.
				if(locationCallBack != null)
				{
					locationCallBack.CallBackResult(location);
				}
				else
				{
					System.out.println("定位服务初始化失败");
				}
			}
		}

		/**
		 * POI结果回调
		 */
		@Override
		public void onReceivePoi(BDLocation poiLocation)
		{
			// Only the POI list and the address are logged here, but the result goes to the same
			// CallBackResult as onReceiveLocation, so the callback alone cannot tell which path
			// delivered it.
			if (poiLocation != null) 
			{
				if (poiLocation.hasPoi()) 
				{
					System.out.println("POI:" + poiLocation.getPoi());
				}
				if (poiLocation.hasAddr()) 
				{
					System.out.println("反地理编码:" + poiLocation.getAddrStr());
				}
				if(locationCallBack != null)
				{
					locationCallBack.CallBackResult(poiLocation); 
				}
				else
				{
					System.out.println("定位服务初始化失败");
				}
			}
		}
	}
}
