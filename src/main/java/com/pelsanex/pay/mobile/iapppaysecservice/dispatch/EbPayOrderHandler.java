package com.pelsanex.pay.mobile.iapppaysecservice.dispatch;

import android.app.Activity;

import com.pelsanex.pay.mobile.iapppaysecservice.callback.LoadingResultCallback;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.pay.mobile.request.RefundRequest;
import com.pelsanex.pay.mobile.response.BaseResponse2;
import com.pelsanex.pay.mobile.protocol.response.RefundResponse;

/**
 * A logic-layer operation for on-going e-payment orders.
 */
final class EbPayOrderHandler extends LoadingResultCallback {
	final RefundRequest orderInfo;
	final PayCallback callback;
	
	final Activity activity4;
	
	/**
	 * Creates a new instance.
	 * @param order The order to pay
	 * @param act The activity used to build the order information
	 * @param paycall The caller of the new operation
	 */
	EbPayOrderHandler(final RefundRequest order, Activity act, final PayCallback paycall) {
		orderInfo = order;
		activity4 = act;
		callback = paycall;
	}
	
	@Override
	final public void onResult(BaseResponse2 resp) {
		super.onResult(resp);
		
		// On success the transaction ID is stored in the shared OrderHandler.orderId before the
		// order string is built from it.
		if (resp.getRetCode() == 0) {
			OrderHandler.orderId = ((RefundResponse) resp).ebPayTransId;				
			DebugLog.logIfEnabled("EbPayHandler", "handler()",
					"Entry ebpay ebPayTransId:" + OrderHandler.orderId);
						
			String strorderinfo = orderInfo.orderDesc;
			String strfeeinfo = orderInfo.fee + "";
			// The sign type passed to buildOrderInfo is always "1" here.
			String signtype = "1";
			String transid = OrderHandler.orderId;			
			String mstrorderinfo = OrderHandler.buildOrderInfo(activity4, strorderinfo,
					String.valueOf(strfeeinfo), signtype, transid);

			DebugLog.logDebug(mstrorderinfo);
			callback.onFinished(true, mstrorderinfo);
		} else if (resp.getRetCode() == -99) {
			callback.onFinished(false, "网络连接失败");			
		} else {			
			callback.onFinished(false, "获取订单失败，请稍候重试!");
		}
	}
}
