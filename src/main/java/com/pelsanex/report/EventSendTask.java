/*
 * Runs on a background thread to collect every event stored by EventReporter, send them as one
 * batch and update the shared send counter. Entries are read from the reporter's preferences with
 * the send-count entry skipped, and each remaining key and "id_info" value becomes one EventRecord
 * with count 1. After a successful post the file is cleared and the count rewritten. After a
 * failed post only the count grows, so the stored events remain for the next flush.
 */
package com.pelsanex.report;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;

import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.ToolUtils;

final class EventSendTask extends Thread {
	final EventReporter reporter;
	EventSendTask (EventReporter parent) {
		this.reporter = parent;
	}
	public final void run() {	
		EventBatch batch = new EventBatch();
		// Message type 4 marks an event batch.
		batch.msgType = 4;
		batch.terminalId = ToolUtils.getEncryptedDeviceId(reporter.context);
		batch.transSeq = reporter.getTransSeq();
		batch.waresId = reporter.getWaresId();
		
		ArrayList<EventRecord> list = new ArrayList<EventRecord>();
		Map<String, ?> maps = reporter.prefs.getAll();
		for (Iterator<String> it = maps.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			// Skips the counter entry, which lives in the same file as the events.
			if (key.startsWith(EventReporter.SEND_TIMES_KEY)) {
				continue;
			}
			EventRecord record = new EventRecord();
			record.opTime = key;
			String val = (String) maps.get(key);
			// A limit of 2 splits only at the first underscore, so "12_a_b" gives id 12 and info
			// "a_b", while "12" alone leaves eventInfo null. A value whose prefix is not a number
			// makes parseInt throw, which ends the thread.
			String[] units = val.split("_", 2);
			record.eventId = Integer.parseInt(units[0]);
			if(units.length == 2) {
				record.eventInfo = units[1]; 
			}
			record.count = 1;		
			list.add(record);
		}
		batch.eventNum = list.size();
		batch.eventList = list;
			
		if(batch.eventNum > 0 && !batch.eventList.isEmpty()) {
			try {
				if (EventReporter.postEvents(batch.toJson())) {
					if (true == EventReporter.enabled) {
						// clear also removes the counter entry, so the count is written back right
						// afterwards from the in-memory value.
						reporter.editor.clear();
						reporter.editor.commit();
						++EventReporter.sendTimes;
						reporter.editor.putString(EventReporter.SEND_TIMES_KEY,
								"" + EventReporter.sendTimes);
						reporter.editor.commit();
					}
				} else {
					// A failed post still counts as an attempt, so repeated failures also reach
					// the limit that loadConfig checks.
					if (true == EventReporter.enabled) {
						++EventReporter.sendTimes;
						reporter.editor.putString(EventReporter.SEND_TIMES_KEY,
								"" + EventReporter.sendTimes);
						reporter.editor.commit();
					}
				}
			} catch (JSONException e) {
				DebugLog.logDebug(e.toString());
			}
		}
	}
}
