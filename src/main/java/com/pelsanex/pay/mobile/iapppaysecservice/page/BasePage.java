/*
 * Keeps a back stack of page entries: subclasses push current onto history before switching pages,
 * and goBack or reset pop entries back into current and redraw them via showPage.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.page;

import android.app.Activity;
import android.view.ViewGroup;

import com.pelsanex.pay.mobile.iapppaysecservice.cashier.model.PageEntry;

import java.util.Stack;

/**
 * 仿Web式的页面，可回退到历史页面
 *
 */
public abstract class BasePage {
    public Activity activity;
    public ViewGroup container;

    /**
     * 当前的UI
     */
    public PageEntry current;

    public Stack<PageEntry> history = new Stack<PageEntry>();


    public BasePage(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }


    /**
     * Leaves current on the oldest entry pushed; with an empty history, current stays as it is and
     * is only redrawn.
     */
    public final void reset() {
        while (!history.isEmpty()) {
            current = history.pop();
        }
        showPage();
    }

    public abstract void showPage();

    public boolean goBack() {
        if (history.isEmpty()) {
            return false;
        } else {
            current = history.pop();
            showPage();
            return true;
        }
    }


}
