/*
 * Scrolls a view down so its child's bottom edge is visible: e.g. a 900px child in a 600px view
 * scrolls to y 300; content that fits, or a null view, leaves the scroll alone.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payflow.page;

import android.view.View;

final class ScrollRunnable implements Runnable {
    final View scrollView;
    final View scrollChild;

    ScrollRunnable(final View scrollView, final View scrollChild) {
        this.scrollView = scrollView;
        this.scrollChild = scrollChild;
    }

    @Override
    public final void run() {
        if (scrollView != null && scrollChild != null) {
            final int beyondY = scrollChild.getMeasuredHeight() - scrollView.getMeasuredHeight();
            if (beyondY > 0)
                scrollView.scrollTo(0, beyondY);
        }
    }
}
