/*
 * Assigns RetailOrdersActivity's search field and routes its click targets to clickEvent, using
 * views found under a root view; unbind reverses this. et gets only a field, while iv_scan,
 * iv_printer, iv_add and btn get only listeners. Each listener forwards to clickEvent, which
 * switches on the view id, and each clickable view is kept in a field so unbind can detach its
 * listener.
 */
package com.priratix.pda.activity.retail;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pda.R;

public class RetailOrdersActivity_ViewBinding implements Unbinder {
    public RetailOrdersActivity target;

    public View view2131296967;
    public View view2131296953;
    public View view2131296877;
    public View view2131296429;

    @UiThread
    public RetailOrdersActivity_ViewBinding(RetailOrdersActivity target) {
        // Uses the decor view as the root, so the whole activity layout is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RetailOrdersActivity_ViewBinding(final RetailOrdersActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks et or if that view is not an EditText.
        target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
        // Only a listener is bound; the view is stored so unbind can remove the listener.
        view = Utils.findRequiredView(source, R.id.iv_scan, "method 'clickEvent'");
        view2131296967 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_printer, "method 'clickEvent'");
        view2131296953 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_add, "method 'clickEvent'");
        view2131296877 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn, "method 'clickEvent'");
        view2131296429 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        RetailOrdersActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The field is cleared first, then each stored view's listener is detached and its
        // reference dropped.
        target.et = null;

        view2131296967.setOnClickListener(null);
        view2131296967 = null;
        view2131296953.setOnClickListener(null);
        view2131296953 = null;
        view2131296877.setOnClickListener(null);
        view2131296877 = null;
        view2131296429.setOnClickListener(null);
        view2131296429 = null;
    }
}
