/*
 * Builds the view tree for the enter-app dialog entirely in code and returns its root. A
 * full-screen FrameLayout holds one vertical card. Its children, top to bottom, are: a header with
 * a marquee name text and a change-user button, a divider, a fixed-height scroll area showing a
 * notice icon and text, a user ListView and an add-sub-account row that both start hidden, a
 * second divider, and the enter-app button. The public ID constants are set on those views so
 * callers can find them with findViewById on the returned root. Each call creates new views and
 * converts every size from dp to pixels.
 */
package com.pelsanex.openid;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelsanex.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.pelsanex.pay.mobile.iapppaysecservice.ui.AlwaysMarqueeTextView;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugFlags;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DensityUtil;

public class into_app_dialog_ui {
    /**
     * The IDs are plain ints. ID_INTO_APP_BTN is set on the add-sub-account row layout, while
     * ID_INTO_BTN is set on the enter-app button.
     */
    public static final int ID_NAME_TEXT = 24;

    public static final int ID_CHANGE_BTN = 25;

    public static final int ID_NOTICE_TEXT = 32;

    public static final int ID_LISTVIW = 34;

    public static final int ID_NOTICE_IMAGE = 35;

    public static final int ID_MODIFY_BTN = 36;

    public static final int ID_INTO_BTN = 37;

    public static final int ID_INTO_APP_BTN = 33;

    public static View getView(final Activity activity) {
        // All sizes are dp converted to pixels for the activity's density. Several are used beyond
        // what their names say: BODY_MIN_HEIGHT (100dp) is both the card's minimum width and the
        // scroll area's height, and HEADER_MAX_HEIGHT (200dp) sets the name text's width and the
        // list's height.
        final int TAG_LINE_HEIGHT = DensityUtil.dipToPx(1.0f, activity);
        final int MARGIN_LINE1 = DensityUtil.dipToPx(2.0f, activity);
        final int MARGIN1 = DensityUtil.dipToPx(5.0f, activity);
        final int AMOUNT_ICON_HEIGHT = DensityUtil.dipToPx(100.0f, activity);
        final int BODY_MIN_HEIGHT = DensityUtil.dipToPx(100.0f, activity);
        final int BODY_MAX_HEIGHT = DensityUtil.dipToPx(300.0f, activity);
        final int HEADER_HEIGHT = DensityUtil.dipToPx(45.0f, activity);
        final int HEADER_MAX_HEIGHT = DensityUtil.dipToPx(200.0f, activity);
        final int PADDING1 = DensityUtil.dipToPx(10.0f, activity);
        final int PADDING2 = DensityUtil.dipToPx(15.0f, activity);
        final int PADDING_LEFT = DensityUtil.dipToPx(20.0f, activity);
        final int MIN_WIDTH = DensityUtil.dipToPx(280.0f, activity);
        final int MAX_WIDTH = DensityUtil.dipToPx(320.0f, activity);

        // These holders are reused, but every view still gets a new params object whose type
        // matches its parent, since a ViewGroup expects its own LayoutParams subclass.
        FrameLayout.LayoutParams flparams = null;
        LinearLayout.LayoutParams llparams = null;
        RelativeLayout.LayoutParams rlparams = null;
        ViewGroup.LayoutParams vgparams = null;

        // 根布局，铺满
        final FrameLayout root = new FrameLayout(activity);
        // Here and throughout, -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
        vgparams = new ViewGroup.LayoutParams(-1, -1);
        root.setLayoutParams(vgparams);

        // 设置信息布局
        final LinearLayout ll = new LinearLayout(activity);
        // DebugFlags.enabled widens the card from 280dp to 320dp; its height always wraps its
        // content. With no gravity set, the card sits at the root's top-left.
        if (!DebugFlags.enabled) {
            flparams = new FrameLayout.LayoutParams(MIN_WIDTH, -2);
        } else {
            flparams = new FrameLayout.LayoutParams(MAX_WIDTH, -2);
        }
        ll.setLayoutParams(flparams);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundColor(0xFFFFFFFF);
        // The 100dp minimum is below either fixed width, so it does not change the card's size.
        ll.setMinimumWidth(BODY_MIN_HEIGHT);
        // This later call replaces the white set just above, so the card shows #f7f6ef.
        ll.setBackgroundColor(Color.parseColor("#f7f6ef"));
        root.addView(ll);

        // 头部布局
        final RelativeLayout headerLayout = new RelativeLayout(activity);
        // The header is a LinearLayout child, so it takes LinearLayout params: full width and 45dp
        // tall.
        vgparams = new LinearLayout.LayoutParams(-1, HEADER_HEIGHT);
        headerLayout.setLayoutParams(vgparams);
        headerLayout.setBackgroundColor(Color.parseColor("#c2e7fb"));
        ll.addView(headerLayout);

        // 名字
        final AlwaysMarqueeTextView amText = new AlwaysMarqueeTextView(activity);
        amText.setId(ID_NAME_TEXT);
        // A fixed 200dp width keeps the name clear of the right-aligned button. The single-line
        // setting and MARQUEE ellipsis keep longer text on one line.
        rlparams = new RelativeLayout.LayoutParams(HEADER_MAX_HEIGHT, -2);
        rlparams.leftMargin = MARGIN1;
        rlparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        rlparams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        amText.setLayoutParams(rlparams);
        amText.setText("您好，****欢迎回来");
        amText.setTextColor(Color.BLACK);
        amText.setSingleLine(true);
        amText.setTextSize(15);
        amText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        amText.setFocusable(false);
        headerLayout.addView(amText);

        // 切换用户
        final Button buttonUserChange = new Button(activity);
        // ID_CHANGE_BTN lets callers look up the change-user button.
        buttonUserChange.setId(ID_CHANGE_BTN);
        rlparams = new RelativeLayout.LayoutParams(-2, -2);
        rlparams.topMargin = PADDING1;
        rlparams.rightMargin = MARGIN1;
        rlparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rlparams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        buttonUserChange.setLayoutParams(rlparams);
        buttonUserChange.setText("切换用户");
        buttonUserChange.setTextColor(Color.WHITE);
        buttonUserChange.setVisibility(View.VISIBLE);
        buttonUserChange.setBackgroundColor(Color.parseColor("#1c8ede"));
        headerLayout.addView(buttonUserChange);

        // 分隔线
        final View nextLine1 = new View(activity);
        llparams = new LinearLayout.LayoutParams(-1, TAG_LINE_HEIGHT);
        nextLine1.setLayoutParams(llparams);
        nextLine1.setBackgroundColor(Color.parseColor("#82b1ce"));
        ll.addView(nextLine1);

        // 添加一个滚动
        final ScrollView sview = new ScrollView(activity);
        // The scroll area is fixed at 100dp, so a longer notice scrolls inside it instead of
        // growing the card.
        llparams = new LinearLayout.LayoutParams(-1, BODY_MIN_HEIGHT);
        sview.setLayoutParams(llparams);
        ll.addView(sview);
        // 用户列表
        final ListView listView_currentuser = new ListView(activity);
        listView_currentuser.setId(ID_LISTVIW);
        // The list is 200dp tall but GONE, so it takes no space until something makes it visible.
        llparams = new LinearLayout.LayoutParams(-1, HEADER_MAX_HEIGHT);
        llparams.leftMargin = MARGIN1;
        llparams.rightMargin = MARGIN1;
        llparams.bottomMargin = MARGIN1;
        llparams.topMargin = PADDING1;
        listView_currentuser.setLayoutParams(llparams);
        listView_currentuser.setCacheColorHint(0);// 设置透明色
        listView_currentuser.setDividerHeight(2);// 设置分割线高度
        listView_currentuser.setVerticalScrollBarEnabled(true);// 设置显示右滚动条
        listView_currentuser.setFadingEdgeLength(0);// 不显示渐隐边缘
        listView_currentuser.setSelector(new ColorDrawable(Color.RED));
        listView_currentuser.setVisibility(View.GONE);
        ll.addView(listView_currentuser);

        // 添加子账号布局
        final LinearLayout llAdd = new LinearLayout(activity);
        // The row carries the ID, not its icon or text, so it is the view to look up; it starts
        // GONE.
        llAdd.setId(ID_INTO_APP_BTN);
        llparams = new LinearLayout.LayoutParams(-1, -2);
        llparams.leftMargin = MARGIN1;
        llparams.rightMargin = MARGIN1;
        llAdd.setLayoutParams(llparams);
        llAdd.setGravity(Gravity.CENTER);
        llAdd.setOrientation(LinearLayout.HORIZONTAL);
        llAdd.setBackgroundColor(Color.parseColor("#c2e7fb"));
        llAdd.setVisibility(View.GONE);
        ll.addView(llAdd);

        // 添加子账号图标
        final ImageView addAccount = new ImageView(activity);
        llparams = new LinearLayout.LayoutParams(-2, -2);
        llparams.topMargin = PADDING1;
        llparams.bottomMargin = PADDING1;
        addAccount.setLayoutParams(llparams);
        // Drawables are fetched by name through ResourceLoader rather than from R ids.
        addAccount.setBackgroundDrawable(ResourceLoader.getInstance(activity)
                .getDrawable("icon_add"));
        llAdd.addView(addAccount);

        // 添加子账号text
        final TextView tvAdd = new TextView(activity);
        llparams = new LinearLayout.LayoutParams(-2, -2);
        llparams.topMargin = PADDING1;
        llparams.bottomMargin = PADDING1;
        tvAdd.setLayoutParams(llparams);
        tvAdd.setText("添加子账号");
        tvAdd.setTextColor(Color.BLACK);
        llAdd.addView(tvAdd);

        // 公告布局
        final LinearLayout linearLayoutNotice = new LinearLayout(activity);
        llparams = new LinearLayout.LayoutParams(-1, -2);
        linearLayoutNotice.setLayoutParams(llparams);
        linearLayoutNotice.setOrientation(LinearLayout.HORIZONTAL);
        linearLayoutNotice.setBackgroundColor(Color.parseColor("#f7f6ef"));
        // This is the ScrollView's only child. A ScrollView accepts one direct child, so any
        // further notice views must go inside this row.
        sview.addView(linearLayoutNotice);

        // 公告左边icon
        final ImageView imageViewNotice = new ImageView(activity);
        imageViewNotice.setId(ID_NOTICE_IMAGE);
        // 代码布局，设置了Margin
        llparams = new LinearLayout.LayoutParams(PADDING_LEFT, PADDING_LEFT);
        llparams.leftMargin = DensityUtil.dipToPx(5.0f, activity);
        llparams.topMargin = PADDING1;
        imageViewNotice.setLayoutParams(llparams);
        imageViewNotice.setImageDrawable(ResourceLoader
                .getInstance(activity)
                .getDrawable("pay_tips"));
        linearLayoutNotice.addView(imageViewNotice);

        // 公告text
        final TextView textViewNotice = new TextView(activity);
        textViewNotice.setId(ID_NOTICE_TEXT);
        llparams = new LinearLayout.LayoutParams(-2, -2);
        llparams.topMargin = PADDING1;
        llparams.leftMargin = MARGIN1;
        llparams.rightMargin = PADDING1;
        textViewNotice.setLayoutParams(llparams);
        textViewNotice.setText("最新公告：12222234342351351325");
        textViewNotice.setTextColor(Color.parseColor("#824d1a"));
        textViewNotice.setTextSize(15);
        linearLayoutNotice.addView(textViewNotice);

        // 分隔线
        final View nextLine2 = new View(activity);
        llparams = new LinearLayout.LayoutParams(-1, TAG_LINE_HEIGHT);
        nextLine2.setLayoutParams(llparams);
        nextLine2.setBackgroundColor(Color.parseColor("#82b1ce"));
        ll.addView(nextLine2);

        // 进入应用
        final Button buttonIntoApp = new Button(activity);
        // Callers find the enter-app button through ID_INTO_BTN (37).
        buttonIntoApp.setId(ID_INTO_BTN);
        llparams = new LinearLayout.LayoutParams(-1, -2);
        llparams.leftMargin = MARGIN1;
        llparams.rightMargin = MARGIN1;
        llparams.topMargin = MARGIN1;
        llparams.bottomMargin = MARGIN1;
        buttonIntoApp.setLayoutParams(llparams);
        buttonIntoApp.setText("进入应用");
        buttonIntoApp.setTextColor(Color.WHITE);
        buttonIntoApp.setBackgroundColor(Color.parseColor("#1c8ede"));
        ll.addView(buttonIntoApp);

        // The full-screen root is returned, not the card, so the caller places the whole tree.
        return root;
    }
}
