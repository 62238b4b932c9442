/*
 * Feeds the pay types of a PayInfo into list rows, each showing an icon chosen by the pay type
 * code and the pay name. For every row, getView builds a new ZXPayHolder that copies the order
 * details from PayInfo and the row's PayType and attaches the matching ChargingPoint. It stores
 * that holder as the row view's tag, so whoever handles the row reads the full order from the tag.
 */
package com.elnovex.u3dpackage.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnovex.asdk.R;
import com.elnovex.obj.ChargingPoint;
import com.elnovex.obj.PayInfo;
import com.elnovex.obj.PayType;
import com.elnovex.obj.ZXPayHolder;

@SuppressLint("ResourceAsColor")
public class PayType_Adapter extends BaseAdapter {

	private Context context;
	public PayInfo payInfo;
	/**
	 * -1 means no row is selected; setSelectedItem stores the index and asks the list to redraw.
	 */
	public int selected = -1;
	public PayType_Adapter(Context context, PayInfo payInfo) {
		super();
		this.context = context;
		this.payInfo = payInfo;
	}

	@Override
	public int getCount() {
		return payInfo.getPayTypes().size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0 for every row, so row data is reached
		// through the view tag or payInfo rather than these.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	public void setSelectedItem(int index) {
		selected = index;
        notifyDataSetChanged();
    }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PayType payType = (PayType) payInfo.getPayTypes().get(position);
		// A recycled view is reused as it is, but a fresh holder is built and replaces its tag on
		// every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.zxsdk_paytype_item, null);
		}
		ZXPayHolder payMent = new ZXPayHolder();
		payMent.gameID=payInfo.getGameID();
		payMent.userID=payInfo.getUserID();
		payMent.userSP=payInfo.getUserSP();
		payMent.payName = payType.getPayName();
		payMent.goodsID=payInfo.getGoodsID();
		payMent.unlockID=payInfo.getUnLockID();
		payMent.payType = payType.getPayType();
		payMent.goodsDes=payInfo.getGoodsDes();
		payMent.goodsDes=payInfo.getGoodsDes();
		payMent.goodsIcon=payInfo.getGoodsIcon();
		payMent.goodsDes1=payInfo.getGoodsDes1();
		payMent.goodsDes2=payInfo.getGoodsDes2();
		payMent.goodsDes3=payInfo.getGoodsDes3();
		payMent.goodsDes4=payInfo.getGoodsDes4();
		payMent.goodsPrice = payInfo.getGoodsPrice();
		payMent.payPointID=payType.getPayPointID();
		
		try {
			// A charging point matches when pay type, point ID and price all agree. The loop has
			// no break, so if several match the last one wins, and if none match, chargingPoint is
			// not set here. A thrown exception, such as one from a null goodsPrice, is printed and
			// leaves the row without a match.
			for (int i = 0; i < payInfo.getChargingPoints().size(); i++) {
				ChargingPoint chargingPoint = (ChargingPoint) payInfo.getChargingPoints().get(i);
				if(chargingPoint.getPayType()==payMent.payType&&payMent.goodsPrice.equals(chargingPoint.getPrice())&&chargingPoint.getPointID()==payMent.payPointID){
					payMent.chargingPoint = chargingPoint;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		payMent.typeTextView = (TextView) convertView.findViewById(R.id.pay_type_text);
		payMent.typeImageView = (ImageView) convertView.findViewById(R.id.pay_type_ico);
		// Codes 1 and 14 share one icon, 2 and 4 another, and 9 and 24 another. Code 11 shares its
		// icon with every code not listed, such as 5 or 10.
		if (payType.getPayType() == 1) {
			payMent.typeImageView.setImageResource(R.drawable.zxsdk_payico_yidong);
		} else if (payType.getPayType() == 2) {
			payMent.typeImageView.setImageResource(R.drawable.zxsdk_payico_dianxin);
		} else if (payType.getPayType() == 3) {
			payMent.typeImageView.setImageResource(R.drawable.zxsdk_payico_liantong);
		} else if (payType.getPayType() == 4) {
			payMent.typeImageView.setImageResource(R.drawable.zxsdk_payico_dianxin);
		} else if (payType.getPayType() == 6) {
			payMent.typeImageView.setImageResource(R.drawable.zxsdk_payico_ali);
		} else if (payType.getPayType() == 7) {
			payMent.typeImageView.setImageResource(R.drawable.zxsdk_payico_yinlian);
		} else if (payType.getPayType() == 8) {
			payMent.typeImageView.setImageResource(R.drawable.zxsdk_payico_phone);
		} else if (payType.getPayType() == 9) {
			payMent.typeImageView.setImageResource(R.drawable.zxsdk_payico_youxika);
		} else if (payType.getPayType() == 11) {
			payMent.typeImageView.setImageResource(R.drawable.zxsdk_payico_youxika_lyx);
		} else if (payType.getPayType() == 14) {
			payMent.typeImageView.setImageResource(R.drawable.zxsdk_payico_yidong);
		} else if (payType.getPayType() == 24) {
			payMent.typeImageView.setImageResource(R.drawable.zxsdk_payico_youxika);
		} else {
			payMent.typeImageView.setImageResource(R.drawable.zxsdk_payico_youxika_lyx);
		}
		payMent.typeTextView.setText(payMent.payName);
		convertView.setTag(payMent);
		
		
		return convertView;
	}
}
