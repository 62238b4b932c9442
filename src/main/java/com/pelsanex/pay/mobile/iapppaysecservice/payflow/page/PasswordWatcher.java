/*
 * Keeps the pay button in step with the entry field, enabled whenever the field holds at least one
 * character and disabled when it is empty. Only afterTextChanged acts; the other two callbacks are
 * empty.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payflow.page;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordWatcher implements TextWatcher {
    final OneKeyPayPage page;

    PasswordWatcher(final OneKeyPayPage page) {
        this.page = page;
    }

    public final void afterTextChanged(final Editable s) {
        // Runs after every edit, including deletions, so clearing the field disables the button
        // again.
        if (s.toString().length() > 0)
            page.mPayButton.setEnabled(true);
        else
            page.mPayButton.setEnabled(false);
    }

    public final void beforeTextChanged(final CharSequence s,
                                        final int start,
                                        final int count,
                                        final int after) {
        ;
    }

    @Override
    public final void onTextChanged(final CharSequence s,
                                    final int start,
                                    final int before,
                                    final int count) {
        ;
    }
}
