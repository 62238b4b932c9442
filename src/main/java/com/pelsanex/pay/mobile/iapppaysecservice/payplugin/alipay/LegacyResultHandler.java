/*
 * Handles AlixDemo result messages with what 2. It dismisses the demo's progress dialog and passes
 * a well-formed result string to PayResultChecker, otherwise showing the raw string in an alert.
 * Other exceptions are printed and swallowed.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.os.Handler;
import android.os.Message;

import com.pelsanex.pay.mobile.iapppaysecservice.utils.ResourceHelper;

final class LegacyResultHandler extends Handler {
	final AlixDemo demo;

	LegacyResultHandler(AlixDemo demo) {
		this.demo = demo;
	}

	@Override
	public final void handleMessage(Message message) {
		try {
			String strRet = (String) message.obj;
			switch (message.what) {
			case 2: {
				this.demo.dismissProgress();
				String logTag = AlixDemo.logTag;
				try {

					int iBegin = strRet.indexOf("memo=");
					int iEnd = strRet.indexOf(";result=");
					// throws when the result string is malformed
					strRet.substring(iBegin + "memo=".length(), iEnd);
					new PayResultChecker(strRet, this.demo).check();
				} catch (Exception ex) {
					ex.printStackTrace();

					PayUtils.showAlertDialog(
							this.demo,
							"提示",
							strRet,
							ResourceHelper
									.getDrawable("pay_title_icon"));

				}

				break;
			}
			default:
				break;
			}
			super.handleMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
