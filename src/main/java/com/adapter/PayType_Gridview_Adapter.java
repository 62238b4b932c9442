package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.info.PayType_XML_info;
import com.altezo.R;
import com.utils.Utils;

import java.util.List;

/**
 * Binds one PayType_XML_info per grid cell, by position. getCount follows the size of the list
 * passed in, so the list must not be null.
 */
public class PayType_Gridview_Adapter extends BaseAdapter {

	private Context context;

	private List<PayType_XML_info> data;

	public PayType_Gridview_Adapter(List<PayType_XML_info> list, Context context) {
		this.data = list;
		this.context = context;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {

		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_paytype_item, null);
		ImageView pay_gridview2_item_img = (ImageView) convertView
				.findViewById(R.id.pay_gridview2_item_img);
		TextView pay_gridview2_item_info = (TextView) convertView
				.findViewById(R.id.pay_gridview2_item_info);
		TextView pay_gridview2_item_info_s = (TextView) convertView
				.findViewById(R.id.pay_gridview2_item_Info_s);
		TextView pay_gridview2_item_Rmb = (TextView) convertView
				.findViewById(R.id.pay_gridview2_item_Rmb);
		TextView pay_gridview2_item_coin = (TextView) convertView
				.findViewById(R.id.pay_gridview2_item_coin);
		TextView pay_gridview2_item_gv = (TextView) convertView
				.findViewById(R.id.pay_gridview2_item_gv);
		TextView pay_gridview2_item_dex = (TextView) convertView
				.findViewById(R.id.pay_gridview2_item_dex);
		RelativeLayout layout1 = (RelativeLayout) convertView
				.findViewById(R.id.pay_gridview2_item);
		TextView pay_gridview2_item_ZHIFU = (TextView) convertView
				.findViewById(R.id.pay_gridview2_item_ZHIFU);

		// Type 9 gets the background plus width-based styling. Any other type below 50 gets the
		// background only. Types of 50 and above keep the layout's background.
		if (data.get(position).type == 9) {
			layout1.setBackgroundResource(R.drawable.pay_bg3);
			// The width bands match the pay-number grid, but the dex image is set only in the else
			// branch. That branch covers widths of exactly 840 and of 870 and above. Narrower
			// widths only shrink text and leave the image as inflated.
			int width = Utils.getwidthPixels(context);
			if (width < 870 && width > 840) {
				pay_gridview2_item_info_s.setTextSize(13);
				pay_gridview2_item_coin.setTextSize(15);
			} else if (width < 840) {
				pay_gridview2_item_info_s.setTextSize(11);
				pay_gridview2_item_coin.setTextSize(13);
			} else {
				// Only dex values "1" to "6" set an image and make it visible. dex must not be
				// null.
				if (data.get(position).dex.equals("1")) {
					pay_gridview2_item_img.setImageResource(R.drawable.pay_10_new);
					pay_gridview2_item_img.setVisibility(View.VISIBLE);
				} else if (data.get(position).dex.equals("2")) {
					pay_gridview2_item_img.setImageResource(R.drawable.pay_30_new);
					pay_gridview2_item_img.setVisibility(View.VISIBLE);
				} else if (data.get(position).dex.equals("3")) {
					pay_gridview2_item_img.setImageResource(R.drawable.pay_50_new);
					pay_gridview2_item_img.setVisibility(View.VISIBLE);
				} else if (data.get(position).dex.equals("4")) {
					pay_gridview2_item_img.setImageResource(R.drawable.pay_100_new);
					pay_gridview2_item_img.setVisibility(View.VISIBLE);
				} else if (data.get(position).dex.equals("5")) {
					pay_gridview2_item_img.setImageResource(R.drawable.pay_200_new);
					pay_gridview2_item_img.setVisibility(View.VISIBLE);
				} else if (data.get(position).dex.equals("6")) {
					pay_gridview2_item_img.setImageResource(R.drawable.pay_500_new);
					pay_gridview2_item_img.setVisibility(View.VISIBLE);
				}
			}
		} else if (data.get(position).type < 50)
			layout1.setBackgroundResource(R.drawable.pay_bg3);
		pay_gridview2_item_info_s.setText(data.get(position).info);
		pay_gridview2_item_Rmb.setText(data.get(position).rmb + "");
		pay_gridview2_item_coin.setText(data.get(position).coin);
		pay_gridview2_item_gv.setText(data.get(position).gv);
		pay_gridview2_item_dex.setText(data.get(position).dex);
		// The int type is turned into a String first, because setText(int) would treat it as a
		// string resource id.
		pay_gridview2_item_ZHIFU.setText(data.get(position).type + "");
		// name must not be null, or toString throws.
		pay_gridview2_item_info.setText(data.get(position).name.toString());
		// Without imageType_Info, the cell keeps its inflated layout params. Each bind then shows
		// a toast saying the connection timed out or memory ran low, and asks the user to log in
		// again.
		if (Utils.imageType_Info != null)
			convertView.setLayoutParams(Utils.imageType_Info.pay_param);
		else {
			Utils.Toast(context, "连接超时或内存不足，请重新登录!");
		}
		return convertView;
	}

}
