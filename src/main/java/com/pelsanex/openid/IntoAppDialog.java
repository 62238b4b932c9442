/*
 * Builds a non-cancelable transparent dialog from the view made by into_app_dialog_ui and looks up
 * its widgets by fixed numeric ids. It then fills in the notice and welcome text. The public
 * widget fields let callers attach their own handlers. Showing and dismissing check the current
 * state first, so repeated calls do nothing.
 */
package com.pelsanex.openid;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsanex.mpay.ifmgr.IAccountCallback;
import com.pelsanex.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.pelsanex.pay.mobile.iapppaysecservice.ui.AlwaysMarqueeTextView;
import com.pelsanex.pay.mobile.iapppaysecservice.ui.TransparentDialog;

public class IntoAppDialog {
	public String accountUid = "";
	private Activity activity;
	public LinearLayout addRoleBtn;
	private IAccountCallback callback;
	public ListView accountListView;
	private TransparentDialog dialog;
	public Button chageButn;
	public Button intoBtn;
	private TextView noticeText;
	private int tipsIconId = 35;
	private int spareId = 36;
	private ImageView tipsIcon;
	private AlwaysMarqueeTextView welcomeText;

	public IntoAppDialog(Activity activity, String noticeInfo,
			String usernameInfo, IAccountCallback callback) {
		this.activity = activity;
		this.dialog = new TransparentDialog(activity);
		this.callback = callback;
		this.dialog.setContentView(into_app_dialog_ui.getView(activity));
		// The back key cannot close the dialog, so it has to be closed through dialogDissmiss.
		this.dialog.setCancelable(false);
		// These ids must match the ones assigned in the generated layout. A missing id gives null,
		// and a different widget type throws ClassCastException.
		this.noticeText = ((TextView) this.dialog.findViewById(32));
		this.tipsIcon = ((ImageView) this.dialog.findViewById(this.tipsIconId));

		this.welcomeText = ((AlwaysMarqueeTextView) this.dialog
				.findViewById(24));
		this.accountListView = ((ListView) this.dialog.findViewById(34));
		this.addRoleBtn = ((LinearLayout) this.dialog.findViewById(33));
		this.chageButn = ((Button) this.dialog.findViewById(25));
		this.intoBtn = ((Button) this.dialog.findViewById(37));
		// Must come after the lookups, because showInfo writes to noticeText, tipsIcon and
		// welcomeText.
		showInfo(noticeInfo, usernameInfo);
	}

	public void dialogDissmiss() {
		if ((this.dialog != null) && (this.dialog.isShowing()))
			this.dialog.dismiss();
	}

	public void dialogShow() {
		if ((this.dialog != null) && (!this.dialog.isShowing()))
			this.dialog.show();
	}

	/**
	 * Can be called again to refresh the text. An empty notice switches the text colour and uses
	 * the "pay_tips_no" drawable instead of "pay_tips".
	 */
	public void showInfo(String noticeInfo, String usernameInfo) {
		if (!TextUtils.isEmpty(noticeInfo)) {
			this.noticeText.setText("最新公告：\n" + noticeInfo);
			this.noticeText.setTextColor(Color.parseColor("#824d1a"));
			this.tipsIcon.setBackgroundDrawable(ResourceLoader.getInstance(
					this.activity).getDrawable("pay_tips"));
		} else {
			this.noticeText.setText("最新公告：");
			this.noticeText.setTextColor(-7829368);
			this.tipsIcon.setBackgroundDrawable(ResourceLoader.getInstance(
					this.activity).getDrawable("pay_tips_no"));
		}

		if (!TextUtils.isEmpty(usernameInfo)) {
			// Html.fromHtml renders the name in #ff9933 inside the greeting.
			this.welcomeText.setText(Html.fromHtml("您好，<font color=\"#ff9933\">"
					+ usernameInfo + "</font>" + "欢迎回来！"));
		} else
			this.welcomeText.setText("您好");
	}
}
