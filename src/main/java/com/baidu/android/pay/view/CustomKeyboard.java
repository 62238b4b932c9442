package com.baidu.android.pay.view;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

/**
 * The screen's own keyboard for secure input: the view with the given id in the host's layout,
 * shown over the form while a secure field is typed in.
 */
public class CustomKeyboard {
    private final View mKeyboardView;

    /** The screen that hosts the keyboard. */
    public interface KeyboardListener {
        Handler getUiHandler();

        Activity getUiActivity();
    }

    public CustomKeyboard(KeyboardListener host, int keyboardViewId) {
        // The view is looked up once, so with no such view every method does nothing and
        // isKeyboardVisible is false.
        mKeyboardView = host.getUiActivity().findViewById(keyboardViewId);
    }

    public boolean isKeyboardVisible() {
        return mKeyboardView != null && mKeyboardView.getVisibility() == View.VISIBLE;
    }

    /** Shows the keyboard for this secure input. */
    public void showKeyboard(android.widget.EditText input) {
        if (mKeyboardView != null) {
            mKeyboardView.setVisibility(View.VISIBLE);
        }
    }

    public void hideKeyboard() {
        if (mKeyboardView != null) {
            mKeyboardView.setVisibility(View.GONE);
        }
    }
}
