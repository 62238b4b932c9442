/*
 * Click handler for one pay-type item. A click hands this item's PayChannel to the listener; with
 * no listener the click does nothing.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.view.View;

import com.pelsanex.pay.mobile.protocol.bean.PayChannel;

final class PayTypeClickListener implements View.OnClickListener
{
	final PayTypeView payTypeView;	
	final PayTypeView.PayTypeListener listener;
	final View itemView;
	final int position;
	final PayChannel pricing;
	PayTypeClickListener(PayTypeView view, PayTypeView.PayTypeListener paytypelistener, View itemview, int i, 
			PayChannel price)
	{
		payTypeView = view;
		listener = paytypelistener;
		itemView = itemview;
		position = i;
		pricing = price;
	}

	@Override
	public final void onClick(View view) {
		if (listener != null)
			listener.onPayTypeSelected(pricing);
	}

}
