package com.pelsanex.pay.mobile.iapppaysecservice.cashier.model;

import android.view.View;

/**
 * UI状态历史记录的简单封装
 */
public final class PageEntry {
    /**
     * 当前视图
     */
    public View view;

    /**
     * 标题
     */
    public String title;

    /**
     * 页面标记，支付主页为1，默认-1
     */
    public int index = -1;
}
