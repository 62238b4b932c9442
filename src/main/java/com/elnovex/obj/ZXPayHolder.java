/*
 * Public-field holder that repeats PayInfo's strings (as unlockID) and adds one payment choice:
 * its numeric id and type, a name, an Android TextView and ImageView, and a ChargingPoint.
 */
package com.elnovex.obj;

import android.widget.ImageView;
import android.widget.TextView;

public class ZXPayHolder {	
	public String userID;
	public String userSP;
	public String gameID;
	public String goodsID;
	public String goodsPrice;
	public String goodsIcon;
	public String goodsDes;
	public String goodsDes1;
	public String goodsDes2;
	public String goodsDes3;
	public String goodsDes4;
	public String unlockID;

	public int payPointID;
	public int payType;		
	public String payName;
	public TextView typeTextView;
	public ImageView typeImageView;

	public ChargingPoint chargingPoint;

}
