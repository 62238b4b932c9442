package com.pelsanex.report;

import com.pelsanex.pay.mobile.iapppaysecservice.payflow.PayFlow;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.TimeUtils;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.ToolUtils;

/**
 * Keeps when a pay flow began (internal file trans_flag, read back by PayFlow.cleanup as begTime) and
 * posts the closed transaction to the report server like the other reports.
 */
public final class TransactionReporter {
	public static void saveTransFlag(PayFlow payFlow) {
		ToolUtils.writeInternalFile(TimeUtils.getCurrentTime(), "trans_flag", payFlow.activity);
	}

	public static void reportTransaction(PayFlow payFlow, final TransactionInfo info) {
		info.terminalId = ToolUtils.getEncryptedDeviceId(payFlow.activity);
		new Thread() {
			@Override
			public void run() {
				try {
					TerminalStatsReporter.postJson(info.toJson(), "TRANSACTION");
				} catch (Exception e) {
				}
			}
		}.start();
	}
}
