package com.lorvatia.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvatia.core.rx.RxManager;
import com.priratix.pda.R;

/**
 * Base of the app's input dialogs. When shown it sets getLayoutId() as content, binds titleView
 * (R.id.tv) and inputView (R.id.et) when the layout has them, calls initView() and, unless
 * shouldShowKeyboard() says no, focuses inputView with the soft keyboard up. A subclass may do the
 * content part in its own onCreate instead. Subscriptions added to rxManager end when the dialog
 * stops.
 */
public abstract class KeyboardDialog extends Dialog {

    /**
     * The context the dialog was built with (an Activity for the app's dialogs).
     */
    public Context dialogContext;
    public TextView titleView;
    public EditText inputView;
    public RxManager rxManager = new RxManager();
    private boolean contentSet;
    private CharSequence pendingTitle;
    private CharSequence pendingHint;

    public KeyboardDialog(Context context) {
        super(context);
        init(context);
    }

    public KeyboardDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        dialogContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public abstract int getLayoutId();

    /**
     * Builds the views on the first start unless the subclass's onCreate already set the content
     * (and called initView) itself. Then applies a title or hint set before show() and, when
     * shouldShowKeyboard(), focuses inputView with the soft keyboard up.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!contentSet) {
            setContentView(getLayoutId());
            setCanceledOnTouchOutside(isDialogCancelable());
            setCancelable(isDialogCancelable());
            initView();
        }
        if (pendingTitle != null) {
            setTitleText(pendingTitle);
        }
        if (pendingHint != null) {
            setHint(pendingHint);
        }
        if (shouldShowKeyboard() && inputView != null) {
            inputView.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        contentSet = true;
    }

    /**
     * Binds the common views; subclasses add their own after calling this.
     */
    public void initView() {
        View title = findViewById(R.id.tv);
        if (title instanceof TextView) {
            titleView = (TextView) title;
        }
        View input = findViewById(R.id.et);
        if (input instanceof EditText) {
            inputView = (EditText) input;
        }
    }

    /**
     * Whether a touch outside or the back key closes the dialog.
     */
    public boolean isDialogCancelable() {
        return true;
    }

    /**
     * Whether inputView gets the soft keyboard when the dialog opens.
     */
    public boolean shouldShowKeyboard() {
        return true;
    }

    /**
     * Set before show(), the title is applied once the views exist.
     */
    public void setTitleText(CharSequence title) {
        pendingTitle = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * The hint of inputView; like the title it may be set before show().
     */
    public void setHint(CharSequence hint) {
        pendingHint = hint;
        if (inputView != null) {
            inputView.setHint(hint);
        }
    }

    /**
     * Focuses the view (or the field inside it) and shows the soft keyboard for it.
     */
    public void showKeyboard(View view) {
        view.requestFocus();
        View focused = view.findFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(focused != null ? focused : view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the soft keyboard and closes the dialog.
     */
    public void dismissDialog() {
        View focus = getCurrentFocus();
        if (focus != null) {
            hideKeyboard(focus);
        }
        dismiss();
    }

    @Override
    protected void onStop() {
        rxManager.clear();
        super.onStop();
    }
}
