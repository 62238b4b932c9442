/*
 * Shows the available payment types in a grid and turns a tap on a cell into a signed payment
 * request passed to SDKApi.startPay. The constructor loads the type list through
 * Utils.XMLtoPayList and gives it to the adapter. It also wires a text view that posts the
 * pay-list request again through DownPayList_post_XML, using the caller's handler. A grid tap
 * reads the tapped cell's texts and writes a new order number into Utils.baidu_exorderno, which
 * startPay then reads. That order is required. The SDK result callback reports each outcome as a
 * toast.
 */
package com.altezo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.PayType_Gridview_Adapter;
import com.pelsanex.mpay.ifmgr.IPayResultCallback;
import com.pelsanex.mpay.ifmgr.SDKApi;
import com.pelsanex.mpay.tools.PayRequest;
import com.info.PayType_XML_info;
import com.thread.DownPayList_post_XML;
import com.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint({ "HandlerLeak", "SimpleDateFormat", "CutPasteId", "ViewConstructor" })
public class Pay_Layout extends LinearLayout {

	private Context context;
	private List<PayType_XML_info> list;
	private GridView pay_GridViewType;
	private TextView center_Pay_text;
	private PayType_Gridview_Adapter pay2_Gridview_Adapter;
	private TextView ZHIFU;
	private TextView Info;
	private TextView body;
	private TextView subject;
	private TextView ct;
	// Static, so the last tapped cell's amount view and text outlive the instance and are
	// overwritten by each tap.
	public static TextView rmb;
	private String type;
	public static String rmbTxt;

	public Pay_Layout(final Context context, final Handler handler) {
		super(context);
		this.context = context;
		LayoutInflater li = LayoutInflater.from(context);
		li.inflate(R.layout.view_paytype, this, true);
		list = Utils.XMLtoPayList(context);
		// The request at the text view's click sends this value as the last pay-map argument.
		Utils.user_info.type = Utils.payType;
		center_Pay_text = (TextView) this.findViewById(R.id.center_Pay_text);
		pay_GridViewType = (GridView) this
				.findViewById(R.id.window_Center_GridView2);

		pay2_Gridview_Adapter = new PayType_Gridview_Adapter(list, context);
		pay_GridViewType.setAdapter(pay2_Gridview_Adapter);
		// Starts disabled, and no code in this class enables it.
		center_Pay_text.setEnabled(false);

		center_Pay_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request runs on its own thread and answers through the handler passed in, so
				// the layout that owns that handler reacts to the result.
				new DownPayList_post_XML(context, handler, Utils.pay_URL(),
						Utils.getPayMap(context, Utils.user_info.id,
								Utils.baidu_gameid + "",
								Utils.user_info.vgameid + "",
								Utils.user_info.sp + "", "11",
								Utils.user_info.type + "")).start();
			}
		});
		pay_GridViewType = (GridView) this
				.findViewById(R.id.window_Center_GridView2);

		pay_GridViewType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				ZHIFU = (TextView) itemView.findViewById(R.id.pay_gridview2_item_ZHIFU);
				Info = (TextView) itemView.findViewById(R.id.pay_gridview2_item_info);
				rmb = (TextView) itemView.findViewById(R.id.pay_gridview2_item_Rmb);
				body = (TextView) itemView.findViewById(R.id.pay_gridview2_item_Info_s);
				subject = (TextView) itemView.findViewById(R.id.pay_gridview2_item_Info_s);
				ct = (TextView) itemView.findViewById(R.id.pay_gridview2_item_gv);
				// The item is identified by the texts the adapter rendered into the cell, not by
				// the list entry at position.
				type = ZHIFU.getText().toString();
				rmbTxt = rmb.getText().toString();
				// A non-numeric text makes parseInt throw; only values below 50 start a payment,
				// and any other value ignores the tap.
				if (Integer.parseInt(type)<50) {
					DateFormat sdfThree = new SimpleDateFormat(
							"-yyyyMMddHHmmss-SSS-");
					// SimpleDateFormat gives "-", 14 timestamp digits, "-", 3 millisecond digits
					// and "-". The random part is floor(x*8999)+1000 with x in [0,1), so it falls
					// in 1000..9998.
					Utils.baidu_exorderno = Utils.baidu_appid
							+ sdfThree.format(new Date(System
									.currentTimeMillis()))
							+ (int) (((Math.random()) * 8999) + 1000);
							
						// The price is built by appending "00" to the text, so "6" becomes 600.
						startPay(1, Integer.parseInt(rmbTxt+"00"), (Activity) context);
						
				}
			}
		});

	}
	
	// Adds the order parameters, signs them with Utils.baidu_appkey and starts the SDK payment, so
	// Utils.baidu_exorderno must already hold this order's number.
	public void startPay(int waresid, int price, Activity act){
		PayRequest payRequest = new PayRequest();
		payRequest.addParam("appid", Utils.baidu_appid);  //应用唯一标识
		payRequest.addParam("waresid",waresid);            //商品ID
		payRequest.addParam("exorderno", Utils.baidu_exorderno );    // 订单号
		payRequest.addParam("price", price);          //价格
		// For example, a user id of 7 and a game id of 3 give "7-3".
		String privateInfo = Utils.user_info.id+"-"+Utils.baidu_gameid;
		payRequest.addParam("cpprivateinfo", privateInfo);  //cp私有信息
		String paramUrl = payRequest.genSignedUrlParamString(Utils.baidu_appkey);
		
		// Casts the stored context, so this view must have been built with an Activity.
		SDKApi.startPay(
				(Activity) context,
				paramUrl,
				new IPayResultCallback() {       
					@Override
					public void onPayResult(int resultCode, String signValue, String resultInfo) {
						// Only this branch checks the returned signature against the app key and
						// chooses between the two success toasts.
						if(1001 == resultCode){
							Log.e("xx", "signValue = "+signValue);
							if(signValue == null){
								Log.e("xx", "signValue is null ");
								Toast.makeText(
										context,
										"没有签名值", Toast.LENGTH_LONG).show();
							}
							// resultInfo 验签信息
							// signValue 签名验证值
							boolean islegalsign = PayRequest.isLegalSign(signValue, resultInfo, Utils.baidu_appkey);
							if(islegalsign){
								Log.e("payexample", "islegalsign: true");
								Toast.makeText(
										context,
										"支付成功", Toast.LENGTH_LONG).show();
							}else{
								Toast.makeText(
										context,
										"支付成功，但是验证签名失败", Toast.LENGTH_LONG).show();
							}
						}
						else if(1003 == resultCode){
							Toast.makeText(
									context,
									"取消支付", Toast.LENGTH_LONG).show();
							Log.e("fang","return cancel");
						}
						else if(1004 == resultCode){
							Toast.makeText(
									context,
									"支付处理中", Toast.LENGTH_LONG).show();
							Log.e("fang","return handling");
						}
						else{
							Toast.makeText(
									context,
									"支付失败", Toast.LENGTH_LONG).show();
							Log.e("fang","return Error");
						}
					}
				}
				);
	 
	}

}
