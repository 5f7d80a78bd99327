/*
 * Binds the seven form views of CustomerActivity and routes clicks on the group row and the save
 * button to clickEvent. The superclass constructor runs first and binds the views of the base
 * title screen. unbind clears this class's fields and click listeners, then hands over to the
 * superclass unbind.
 */
package com.priratix.pda.activity.customer;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pda.R;
import com.priratix.pda.activity.base.ERPTitleActivity_ViewBinding;

public class CustomerActivity_ViewBinding extends ERPTitleActivity_ViewBinding {

    /**
     * This class keeps its own target reference, separate from the superclass's. It is nulled in
     * unbind and checked there to reject a second call.
     */
    public CustomerActivity target6;

    public View rlGroupView;
    public View btnView;

    @UiThread
    public CustomerActivity_ViewBinding(CustomerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CustomerActivity_ViewBinding(final CustomerActivity target, View source) {
        // Base title views are bound before the form fields, so a missing base view fails before
        // any field here is set.
        super(target, source);

        target6 = target;

        target.et_customerName = Utils.findRequiredViewAsType(source, R.id.et_customerName, "field 'et_customerName'", EditText.class);
        target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
        target.et_address = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'et_address'", EditText.class);
        target.et_shippingAutoNo = Utils.findRequiredViewAsType(source, R.id.et_shippingAutoNo, "field 'et_shippingAutoNo'", EditText.class);
        target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", EditText.class);
        target.et_memo = Utils.findRequiredViewAsType(source, R.id.et_memo, "field 'et_memo'", EditText.class);
        target.tv_group = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tv_group'", TextView.class);

        // The "method 'clickEvent'" text names the binding in the error raised if the row is
        // missing from the layout.
        rlGroupView = Utils.findRequiredView(source, R.id.rl_group, "method 'clickEvent'");

        // The debouncing listener drops repeated clicks that come in quick succession, which keeps
        // a double tap on save from submitting twice.
        rlGroupView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });

        btnView = Utils.findRequiredView(source, R.id.btn, "method 'clickEvent'");

        btnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
    }

    @Override
    public void unbind() {

        CustomerActivity target = this.target6;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target6 = null;

        target.et_customerName = null;
        target.et_phone = null;
        target.et_address = null;
        target.et_shippingAutoNo = null;
        target.et_email = null;
        target.et_memo = null;
        target.tv_group = null;

        // Removing the listeners drops the anonymous classes' references to the activity, so the
        // views no longer keep it alive.
        rlGroupView.setOnClickListener(null);
        rlGroupView = null;

        btnView.setOnClickListener(null);
        btnView = null;

        // The superclass unbind runs last, after this class's own views and listeners are cleared.
        super.unbind();
    }
}
