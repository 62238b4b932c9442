package com.baidu.android.pay.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.baidu.android.pay.SafePay;

/**
 * A secure input (1 pay password, 2 CVV2): what it holds goes to SafePay, which sends it
 * encrypted; the screen's secure keyboard hides when it is done.
 */
public class SafeEditText extends EditText {
    /**
     * The type is the pay password until setmType changes it.
     */
    private int mType = 1;
    private CustomKeyboard mKeyboard;

    public SafeEditText(Context context) {
        this(context, null);
    }

    public SafeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Every change, clear() included, hands the whole current text to SafePay under
                // the current type.
                SafePay.getInstance().setSafeStr(mType, s.toString());
            }
        });
    }

    public void setKeyboard(CustomKeyboard keyboard) {
        mKeyboard = keyboard;
    }

    /**
     * This replaces all earlier filters, including those from the layout, with one length limit.
     */
    public void setmType(int type, int maxLen) {
        mType = type;
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLen)});
    }

    public void clear() {
        // The empty text reaches SafePay through the watcher before the keyboard hides.
        setText("");
        if (mKeyboard != null) {
            mKeyboard.hideKeyboard();
        }
    }
}
