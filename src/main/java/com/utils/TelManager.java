/*
 * Wraps the Android TelephonyManager from the given Context and forwards each call to it
 * unchanged, returning its result as is.
 */
package com.utils;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;

import java.util.List;

public class TelManager {
	/**
	 * Fetched once in the constructor and shared by every getter.
	 */
	TelephonyManager tm;
	public TelManager(Context activity)
	{		
		// Any Context works; the cast relies on getSystemService returning a TelephonyManager for
		// TELEPHONY_SERVICE.
		tm=(TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
	}
	public int getCallState()
	{
		return tm.getCallState();
	}
	public CellLocation getCellLocation()
	{
		return tm.getCellLocation();
	}
	
	/**
	 * Identifiers such as device ID, subscriber ID, SIM serial and line number depend on the
	 * platform's phone state permission and may be null.
	 */
	public String getDeviceId()
	{
		return tm.getDeviceId();
	}
	
	public String getSimOperatorName()
	{
		return tm.getSimOperatorName();
	}
	
	public int getSimState()
	{
		return tm.getSimState();
	}
	
	public int getNetworkType()
	{
		return tm.getNetworkType();
	}
	
	public String getDeviceSoftwareVersion()
	{
		return tm.getDeviceSoftwareVersion();
	}
	
	public String getLine1Number()
	{
		return tm.getLine1Number();
	}
	
	public String getSubscriberId()
	{
		return tm.getSubscriberId();
		
	}
	public String getVoiceMailAlphaTag()
	{
		return tm.getVoiceMailAlphaTag();
	}
	
	public String getSimCountryIso()
	{
		return tm.getSimCountryIso();
	}
	
	public String getSimSerialNumber()
	{
		return tm.getSimSerialNumber();
	}
	
	public String getNetworkCountryIso()
	{
		return tm.getNetworkCountryIso();
	}
	
	public String getNetworkOperator()
	{
		return tm.getNetworkOperator();
	}
	public String getSimOperator()
	{
		return tm.getSimOperator();
	}
	public String getVoiceMailNumber()
	{
		return tm.getVoiceMailNumber();
	}
	public String getNetworkOperatorName()
	{
		return tm.getNetworkOperatorName();
	}
	public int getPhoneType()
	{
		return tm.getPhoneType();
	}
	public boolean isNetworkRoaming()
	{
		return tm.isNetworkRoaming();
	}
	public boolean hasIccCard()
	{
		return tm.hasIccCard();
	}
	/**
	 * Passes through whatever list the platform gives, which may be empty or null.
	 */
	public List<NeighboringCellInfo> getNeighboringCellInfo()
	{
		return tm.getNeighboringCellInfo();
	}
	
	
}
