/*
 * Assigns AddAmountActivity's layout views to its public fields and wires its click handler,
 * following ButterKnife's Unbinder contract. The one-argument constructor uses the window's decor
 * view as the lookup root; the two-argument one finds each id under that root and assigns it;
 * unbind() reverses all of this. Both tv_type and btn forward to target.click through
 * DebouncingOnClickListener, which drops rapid repeat taps.
 */
package com.priratix.pda.activity.customer;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pda.R;

public class AddAmountActivity_ViewBinding implements Unbinder {
    /**
     * This reference is non-null while the views are bound; unbind sets it to null, and that null
     * also marks the bindings as already cleared.
     */
    public AddAmountActivity target;

    /**
     * These views are kept only so that unbind can remove their click listeners.
     */
    public View tvTypeView;
    public View btnView;

    @UiThread
    public AddAmountActivity_ViewBinding(AddAmountActivity target) {
        // The decor view is used as the root so that any id in the activity's window can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddAmountActivity_ViewBinding(final AddAmountActivity target, View source) {
        this.target = target;

        target.tv_customer = Utils.findRequiredViewAsType(source, R.id.tv_customer, "field 'tv_customer'", TextView.class);
        // tv_type is both a field and a click source, so it is looked up once as a plain View,
        // cast for the field, and kept for listener removal.
        View view = Utils.findRequiredView(source, R.id.tv_type, "field 'tv_type' and method 'click'");
        target.tv_type = Utils.castView(view, R.id.tv_type, "field 'tv_type'", TextView.class);
        this.tvTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // Each required lookup throws if the id is absent from the layout, so the layout must
        // contain every view listed here.
        target.spinner0 = Utils.findRequiredViewAsType(source, R.id.spinner0, "field 'spinner0'", Spinner.class);
        target.spinner1 = Utils.findRequiredViewAsType(source, R.id.spinner1, "field 'spinner1'", Spinner.class);
        target.tv_finance_date = Utils.findRequiredViewAsType(source, R.id.tv_finance_date, "field 'tv_finance_date'", TextView.class);
        target.tv_date2 = Utils.findRequiredViewAsType(source, R.id.tv_date2, "field 'tv_date2'", TextView.class);
        target.et_amount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'et_amount'", EditText.class);
        target.et_wiped_change = Utils.findRequiredViewAsType(source, R.id.et_wiped_change, "field 'et_wiped_change'", EditText.class);
        target.et_bank1 = Utils.findRequiredViewAsType(source, R.id.et_bank1, "field 'et_bank1'", EditText.class);
        target.et_bank_account1 = Utils.findRequiredViewAsType(source, R.id.et_bank_account1, "field 'et_bank_account1'", EditText.class);
        target.et_bank2 = Utils.findRequiredViewAsType(source, R.id.et_bank2, "field 'et_bank2'", EditText.class);
        target.et_bank_account2 = Utils.findRequiredViewAsType(source, R.id.et_bank_account2, "field 'et_bank_account2'", EditText.class);
        target.et_check1 = Utils.findRequiredViewAsType(source, R.id.et_check1, "field 'et_check1'", EditText.class);
        target.et_check_amount1 = Utils.findRequiredViewAsType(source, R.id.et_check_amount1, "field 'et_check_amount1'", EditText.class);
        target.et_check_no = Utils.findRequiredViewAsType(source, R.id.et_check_no, "field 'et_check_no'", EditText.class);
        target.rl_transfer_date = Utils.findRequiredViewAsType(source, R.id.rl_transfer_date, "field 'rl_transfer_date'", RelativeLayout.class);
        target.rl_transfer_status = Utils.findRequiredViewAsType(source, R.id.rl_transfer_status, "field 'rl_transfer_status'", RelativeLayout.class);
        target.et_memo = Utils.findRequiredViewAsType(source, R.id.et_memo, "field 'et_memo'", EditText.class);
        // btn is bound only for its click and has no field in the activity.
        view = Utils.findRequiredView(source, R.id.btn, "method 'click'");
        this.btnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        AddAmountActivity target = this.target;
        // A second call to unbind throws instead of clearing the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv_customer = null;
        target.tv_type = null;
        target.spinner0 = null;
        target.spinner1 = null;
        target.tv_finance_date = null;
        target.tv_date2 = null;
        target.et_amount = null;
        target.et_wiped_change = null;
        target.et_bank1 = null;
        target.et_bank_account1 = null;
        target.et_bank2 = null;
        target.et_bank_account2 = null;
        target.et_check1 = null;
        target.et_check_amount1 = null;
        target.et_check_no = null;
        target.rl_transfer_date = null;
        target.rl_transfer_status = null;
        target.et_memo = null;

        // The listeners are removed so that these views no longer hold a reference to the activity
        // through the click callbacks.
        this.tvTypeView.setOnClickListener(null);
        this.tvTypeView = null;
        this.btnView.setOnClickListener(null);
        this.btnView = null;
    }
}
