// Stand-in for Android-PickerView's BasePickerView (com.contrarywind:Android-PickerView, not
// served by a registry).
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A picker shown in a dialog; its content sits in the dialog container layout.
 */
public class BasePickerView {
    protected final Dialog dialog;
    protected final FrameLayout dialogContainer;

    public BasePickerView(Context context) {
        dialog = new Dialog(context);
        dialogContainer = new FrameLayout(context);
        dialog.setContentView(dialogContainer);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return dialogContainer;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
