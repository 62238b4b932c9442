package com.elnovex.u3dpackage.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnovex.u3dpackage.dialog.Dialog_WebView;
import com.elnovex.u3dpackage.dialog.WriteOrder;
import com.elnovex.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 复盘: lists the player's saved games in {@link #path} (set by U3dUtils type 21). The chosen one is
 * written with the player's uid and nick to path/Replaylist.json (WriteOrder), which the game reads
 * when the screen closes.
 */
public class Activity_FuPan extends Activity_Base {
	/**
	 * These are set from outside before the screen starts.
	 */
	public static String uNick;
	public static int uId;
	public static String path;

	private TextView title;
	private final ArrayList<String> replays = new ArrayList<String>();

	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The screen closes only on SUCCESS_WRITE; on a failed write it shows a toast and
			// stays open.
			if (msg.what == Dialog_WebView.SUCCESS_WRITE) {
				finish();
			} else if (msg.what == Dialog_WebView.ERROR_WRITE) {
				Utils.toast(Activity_FuPan.this, "复盘记录写入失败");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		title = new TextView(this);
		title.setTextSize(20);
		root.addView(title);
		ListView list = new ListView(this);
		root.addView(list);
		setContentView(root);

		// A null path or an unlistable folder leaves the list empty.
		String[] names = path == null ? null : new File(path).list();
		if (names != null) {
			for (String name : names) {
				// The file this screen writes is not offered as a replay.
				if (!name.equals("Replaylist.json")) {
					replays.add(name);
				}
			}
			// Click positions index into this sorted list, which the adapter shows in the same
			// order.
			Collections.sort(replays);
		}
		// A null nick shows as "null".
		title.setText(uNick + " 的复盘" + (replays.isEmpty() ? "：没有记录" : "（" + replays.size() + "）"));
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, replays));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JSONObject jo = new JSONObject();
				try {
					jo.put("uid", uId);
					jo.put("nick", uNick);
					jo.put("replay", replays.get(position));
				} catch (JSONException e) {
					// If the JSON cannot be built, nothing is written and the screen stays open.
					return;
				}
				new WriteOrder(handler, Activity_FuPan.this, jo.toString()).start();
			}
		});
	}
}
