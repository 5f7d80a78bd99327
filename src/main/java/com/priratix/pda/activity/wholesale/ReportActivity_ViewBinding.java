/*
 * Links ReportActivity's annotated fields and clickEvent handler to the views under a root view,
 * by default the activity window's decor view. The constructor looks up each required view and
 * casts it into the matching field. It gives the four buttons a DebouncingOnClickListener that
 * forwards to clickEvent, and keeps those button views so unbind can detach them. unbind may run
 * only once: it nulls the target's fields and the listeners, and a second call throws.
 */
package com.priratix.pda.activity.wholesale;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pda.R;

public class ReportActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and that null marks the bindings as cleared.
     */
    public ReportActivity target;

    /**
     * These views are kept only so unbind can remove their click listeners. btn_print has no field
     * on the activity, so btnPrintView is its only reference here.
     */
    public View btnRetryView;
    public View btnPayView;
    public View btnPrintShdView;
    public View btnPrintView;

    @UiThread
    public ReportActivity_ViewBinding(ReportActivity target) {
        // With no root given, the views are looked up under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReportActivity_ViewBinding(final ReportActivity target, View source) {
        this.target = target;

        // The quoted description names the field in the error ButterKnife raises when a required
        // view is missing or of the wrong type.
        target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
        target.tvTotalTaxPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalTaxPrice, "field 'tvTotalTaxPrice'", TextView.class);
        // Each button is looked up as a plain View first, so the same view can be cast into its
        // field and also receive the click listener.
        View view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'clickEvent'");
        target.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", TextView.class);
        btnRetryView = view;
        // The debouncing listener filters rapid repeat clicks before calling clickEvent, which
        // switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'clickEvent'");
        target.btnPay = Utils.castView(view2, R.id.btn_pay, "field 'btnPay'", TextView.class);
        btnPayView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        target.tvPosOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_pos_order_no, "field 'tvPosOrderNo'", TextView.class);
        target.rlOrder = Utils.findRequiredViewAsType(source, R.id.rl_order, "field 'rlOrder'", RelativeLayout.class);
        target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
        View view3 = Utils.findRequiredView(source, R.id.btn_print_shd, "field 'btn_print_shd' and method 'clickEvent'");
        target.btn_print_shd = Utils.castView(view3, R.id.btn_print_shd, "field 'btn_print_shd'", TextView.class);
        btnPrintShdView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        target.tv_orderDateTime = Utils.findRequiredViewAsType(source, R.id.tv_orderDateTime, "field 'tv_orderDateTime'", TextView.class);
        target.tv_paidPrice = Utils.findRequiredViewAsType(source, R.id.tv_paidPrice, "field 'tv_paidPrice'", TextView.class);
        target.tv_unpaidPrice = Utils.findRequiredViewAsType(source, R.id.tv_unpaidPrice, "field 'tv_unpaidPrice'", TextView.class);
        // btn_print is bound only to the click method and assigns no activity field.
        View view4 = Utils.findRequiredView(source, R.id.btn_print, "method 'clickEvent'");
        btnPrintView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportActivity target = this.target;
        // Clearing target first makes any later unbind call fail with this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding views after unbinding.
        target.iv = null;
        target.tv = null;
        target.tvTotal = null;
        target.tvTotalTaxPrice = null;
        target.btnRetry = null;
        target.btnPay = null;
        target.tvPosOrderNo = null;
        target.rlOrder = null;
        target.tvOrderNo = null;
        target.btn_print_shd = null;
        target.tv_orderDateTime = null;
        target.tv_paidPrice = null;
        target.tv_unpaidPrice = null;

        // Removing the listeners drops the views' references to the target through the anonymous
        // listeners.
        btnRetryView.setOnClickListener(null);
        btnRetryView = null;
        btnPayView.setOnClickListener(null);
        btnPayView = null;
        btnPrintShdView.setOnClickListener(null);
        btnPrintShdView = null;
        btnPrintView.setOnClickListener(null);
        btnPrintView = null;
    }
}
