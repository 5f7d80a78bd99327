package app.ui.keyboard;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The soft keyboard helpers, and the controller of an on-screen number keyboard: a KeyboardView
 * showing a keyboard XML that types into the attached EditText. Digit and '.' keys insert their
 * character at the cursor (replacing a selection), -5 deletes, -3 clears, -4 (done) tells the
 * listener to close.
 */
@SuppressWarnings("deprecation")
public class KeyboardUtil implements KeyboardView.OnKeyboardActionListener {

    public static final int KEY_DELETE = Keyboard.KEYCODE_DELETE;
    public static final int KEY_CLEAR = Keyboard.KEYCODE_CANCEL;
    public static final int KEY_DONE = Keyboard.KEYCODE_DONE;

    /**
     * Key presses and the done key of the number keyboard.
     */
    public interface KeyboardListener {
        void onKeyPressed();

        void onClose();
    }

    public final Activity activity;
    public final KeyboardView keyboardView;
    public final Keyboard keyboard;
    /**
     * With blockSystemKeyboard the attached fields never raise the system soft keyboard.
     */
    public final boolean blockSystemKeyboard;
    public EditText editText;
    public KeyboardListener keyboardListener;
    /**
     * 0 means no limit.
     */
    public int maxLength;

    public KeyboardUtil(Activity activity, KeyboardView keyboardView, int xmlLayoutResId,
                        boolean previewEnabled, boolean blockSystemKeyboard) {
        this.activity = activity;
        this.keyboardView = keyboardView;
        this.blockSystemKeyboard = blockSystemKeyboard;
        this.keyboard = new Keyboard(activity, xmlLayoutResId);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setPreviewEnabled(previewEnabled);
        keyboardView.setOnKeyboardActionListener(this);
    }

    /**
     * Types into this field from now on.
     */
    public void attachTo(EditText editText) {
        this.editText = editText;
        if (blockSystemKeyboard) {
            editText.setShowSoftInputOnFocus(false);
            hideSoftInput(activity, editText);
        }
    }

    /**
     * The field the keyboard types into when it has the focus, else null.
     */
    public EditText getFocusedEditText() {
        return editText != null && editText.hasFocus() ? editText : null;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        if (primaryCode == KEY_DONE) {
            if (keyboardListener != null) {
                keyboardListener.onClose();
            }
            return;
        }
        if (editText != null) {
            Editable text = editText.getText();
            int start = Math.max(editText.getSelectionStart(), 0);
            int end = Math.max(editText.getSelectionEnd(), 0);
            int from = Math.min(start, end);
            int to = Math.max(start, end);
            if (primaryCode == KEY_DELETE) {
                if (to > from) {
                    text.delete(from, to);
                } else if (from > 0) {
                    text.delete(from - 1, from);
                }
            } else if (primaryCode == KEY_CLEAR) {
                text.clear();
            } else if (primaryCode >= 0) {
                if (maxLength <= 0 || text.length() - (to - from) < maxLength) {
                    text.replace(from, to, String.valueOf((char) primaryCode));
                }
            }
        }
        if (keyboardListener != null) {
            keyboardListener.onKeyPressed();
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
        if (editText != null && text != null) {
            int start = Math.max(editText.getSelectionStart(), 0);
            int end = Math.max(editText.getSelectionEnd(), 0);
            editText.getText().replace(Math.min(start, end), Math.max(start, end), text);
        }
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }

    /**
     * Focuses the field and brings up the system soft keyboard for it.
     */
    public static void showSoftInput(Activity activity, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Gives the focus back to the field (e.g. for the next scan) with the soft keyboard down.
     */
    public static void resetSoftInput(Activity activity, View view) {
        view.requestFocus();
        hideSoftInput(activity, view);
    }
}
