/*
 * Holds one shared PopupWindow reference and closes it on request. dismissPopup first removes any
 * pending dismiss task from the handler, then closes the window and clears the field;
 * cancelDismiss only removes that task. newRequest is a static helper that packs a view and a
 * title into a PageEntry.
 */
package com.pelsanex;

import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

import com.pelsanex.pay.mobile.iapppaysecservice.cashier.model.PageEntry;

/**
 * toast管理类
 */
public final class PopupManager {
    public PopupWindow popup = null;
    Runnable dismissRunnable = new DismissRunnable(this);
    private Handler handler = new DismissHandler(this);
    private static PopupManager instance = null;

    public static PopupManager getInstance() {
        if (instance == null) {
            instance = new PopupManager();
        }
        return instance;
    }

    public static PageEntry newRequest(View view, String title) {
        PageEntry body = new PageEntry();
        body.view = view;
        body.title = title;
        return body;
    }
    
    /**
     * 消失toast
     */
    public final void dismissPopup() {
        handler.removeCallbacks(dismissRunnable);
        if (popup != null) {
            popup.dismiss();
            // Clearing the field makes a repeated call skip the dismiss.
            popup = null;
        }
    }

    /**
     * 取消消失动作
     */
    public final void cancelDismiss() {
        handler.removeCallbacks(dismissRunnable);
    }

}
