package com.lorvatia.core.utils;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Hands the field's text to handleAction when the keyboard's action key (search, done, go, send,
 * next) or Enter is pressed, as a scanner sends it. Enter counts once, on key down.
 */
public abstract class MyOnEditorActionListener implements TextView.OnEditorActionListener {

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean action = actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_NEXT;
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
        if (enter && event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        if (action || enter) {
            handleAction(v.getText().toString());
            return true;
        }
        return false;
    }

    public abstract void handleAction(String text);
}
