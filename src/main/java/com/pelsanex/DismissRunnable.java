/*
 * A Runnable that calls dismissPopup on the PopupManager it was built with, closing any popup that
 * manager holds.
 */
package com.pelsanex;

/**
 * 消失popupWindow的任务
 */
final class DismissRunnable implements Runnable {
    final PopupManager manager;

    DismissRunnable(PopupManager popupManager) {
        manager = popupManager;
    }

    @Override
    public final void run() {
        manager.dismissPopup();
    }
}
