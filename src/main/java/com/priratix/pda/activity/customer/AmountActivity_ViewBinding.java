/*
 * Looks up the three views of AmountActivity by id and stores them in its fields. unbind later
 * clears those fields and its own target reference.
 */
package com.priratix.pda.activity.customer;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priratix.pda.R;

public class AmountActivity_ViewBinding implements Unbinder {
    public AmountActivity target;

    /**
     * With no root view given, the window's decor view is searched, so the content view must
     * already be set.
     */
    @UiThread
    public AmountActivity_ViewBinding(AmountActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AmountActivity_ViewBinding(AmountActivity target, View source) {
        this.target = target;

        // The quoted field name is used in the exception raised when the id is absent or the view
        // has the wrong type.
        target.rv_tab = Utils.findRequiredViewAsType(source, R.id.rv_tab, "field 'rv_tab'", RecyclerView.class);
        target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AmountActivity target = this.target;
        // Because target is set to null below, a second unbind fails here instead of passing
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rv_tab = null;
        target.et = null;
        target.container = null;
    }
}
