package app.common.ui.widget.dialog;

import android.content.Context;
import android.view.View;

import com.lorvatia.core.widget.dialog.KeyboardDialog;

import app.base.common.listener.action.SubmitCallback;

/**
 * A dialog around a view the caller inflated (a form with its own buttons). When a submit from it
 * goes through, it closes.
 */
public class BaseDialog extends KeyboardDialog implements SubmitCallback {

    public final View contentView;

    public BaseDialog(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
        setContentView(contentView);
    }

    /**
     * No layout resource: the content is the given view.
     */
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void setContentView(int layoutResID) {
        if (layoutResID != 0) {
            super.setContentView(layoutResID);
        }
    }

    @Override
    public void onSubmitSucceeded() {
        dismissDialog();
    }
}
