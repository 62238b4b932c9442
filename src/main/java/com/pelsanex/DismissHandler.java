/*
 * A Handler that PopupManager keeps only so it can remove the dismiss task from it; handleMessage
 * is empty, so messages sent here do nothing.
 */
package com.pelsanex;

import android.os.Handler;
import android.os.Message;

/**
 * PopupManager的handler，不处理任何消息
 *
 */
final class DismissHandler extends Handler {
    final PopupManager manager;

    DismissHandler(PopupManager popupManager) {
        super();
        manager = popupManager;
    }

    @Override
    public final void handleMessage(Message msg) {
    }
}
