/*
 * Handles a click on a row of the card list: a row other than the first moves its card to the
 * front of bondCards, e.g. [A, B, C] with row 2 becomes [C, A, B], and the tip and list are
 * rebuilt; the list is then hidden.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payflow.page;

import android.view.View;

import com.baidu.android.pay.model.CashdeskResponse.BondCard;

final class TipClickListener implements View.OnClickListener {
    final OneKeyPayPage page;

    TipClickListener(final OneKeyPayPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        final int index = (Integer) v.getTag();
        if (index > 0 && index < page.bondCards.size()) {
            final BondCard bondCard = page.bondCards.get(index);
            page.bondCards.remove(index);
            page.bondCards.add(0, bondCard);
            page.initPayTypeTips();
            page.initBondCardsView();
        }
        page.mTipListLayout.setVisibility(View.GONE);
    }
}
