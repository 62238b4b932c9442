/*
 * Keeps a ChargeAmountView in step with its free-entry amount field. Each edit parses the text
 * into the view's amount, clears any preset highlight, and shows or hides the predicted-value line
 * and the clear button. Only afterTextChanged acts; the other two callbacks do nothing.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class AmountTextWatcher2 implements TextWatcher {
    final ChargeAmountView owner;

    AmountTextWatcher2(ChargeAmountView chargeAmountView) {
        this.owner = chargeAmountView;
    }

    public final void afterTextChanged(Editable editable) {
        // Non-empty text is parsed with Integer.parseInt; the highlight index -1 matches no
        // button, so every preset returns to its normal background.
        if (!TextUtils.isEmpty(editable.toString())) {
            this.owner.amount = Integer.parseInt(editable.toString());
            this.owner.highlightSelected(-1);
            this.owner.updateAboutPrice(this.owner.amount);
            this.owner.clearButton.setVisibility(View.VISIBLE);
            return;
        }
        // Empty text resets amount to 0, which submit then rejects as out of range.
        this.owner.amount = 0;
        this.owner.highlightSelected(-1);
        this.owner.predictText.setVisibility(View.GONE);
        this.owner.clearButton.setVisibility(View.GONE);
    }

    public final void beforeTextChanged(CharSequence text, int s, int count, int after) {
    }

    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
