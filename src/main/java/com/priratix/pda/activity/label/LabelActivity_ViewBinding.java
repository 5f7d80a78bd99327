/*
 * Binds a LabelActivity's views to its fields and sends clicks on six of them to the activity's
 * clickEvent; unbind undoes both. The constructor looks up each view by id in source, casts it and
 * assigns it to the target field. Views that get a click listener are also kept in this object's
 * fields, so unbind can still detach their listeners after the target's fields are nulled. unbind
 * may run only once per binding; a second call throws IllegalStateException.
 */
package com.priratix.pda.activity.label;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pda.R;

public class LabelActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null means the binding has already been cleared.
     */
    public LabelActivity target;

    /**
     * Views carrying a click listener, kept here so unbind can remove the listeners. btn_stock is
     * also stored on the target; the icon views are not.
     */
    public View viewBtnStock;
    public View viewIvSearch;
    public View viewIvPrint;
    public View viewIvPrev;
    public View viewIvNext;
    public View viewIvScan;

    @UiThread
    public LabelActivity_ViewBinding(LabelActivity target) {
        // Binds against the window's decor view, so the activity's content view must already be
        // set; otherwise the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LabelActivity_ViewBinding(final LabelActivity target, View source) {
        this.target = target;

        // Every lookup is required: an id missing from source, or a view of another type, makes
        // Butter Knife throw, with the quoted description in the message.
        target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vw, "field 'viewPager'", ViewPager.class);
        target.rlInfo = Utils.findRequiredViewAsType(source, R.id.rl_info, "field 'rlInfo'", RelativeLayout.class);
        target.tvProductNumber = Utils.findRequiredViewAsType(source, R.id.tv_productNumber, "field 'tvProductNumber'", TextView.class);
        target.tvBarcode = Utils.findRequiredViewAsType(source, R.id.tv_barcode, "field 'tvBarcode'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.etCopy = Utils.findRequiredViewAsType(source, R.id.et_copy, "field 'etCopy'", EditText.class);
        // btn_stock is found once as a plain View for the listener, then cast to TextView for the
        // field, so one lookup serves both uses.
        View view = Utils.findRequiredView(source, R.id.btn_stock, "field 'btnStock' and method 'clickEvent'");
        target.btnStock = Utils.castView(view, R.id.btn_stock, "field 'btnStock'", TextView.class);
        viewBtnStock = view;
        // Butter Knife's debouncing listener drops a click that comes before the shared debounce
        // resets, so rapid taps across these views reach clickEvent once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tvCurrent'", TextView.class);
        target.rl_s60 = Utils.findRequiredViewAsType(source, R.id.rl_s60, "field 'rl_s60'", LinearLayout.class);
        target.etDistance = Utils.findRequiredViewAsType(source, R.id.et_distance, "field 'etDistance'", EditText.class);
        target.etDistanceBack = Utils.findRequiredViewAsType(source, R.id.et_distance_back, "field 'etDistanceBack'", EditText.class);
        target.btn_label = Utils.findRequiredViewAsType(source, R.id.btn_label, "field 'btn_label'", TextView.class);
        target.btn_receipt = Utils.findRequiredViewAsType(source, R.id.btn_receipt, "field 'btn_receipt'", TextView.class);
        // The icon views are bound only for clicks. They all call the same clickEvent, which gets
        // the tapped view and can tell them apart by its id.
        view = Utils.findRequiredView(source, R.id.iv_search, "method 'clickEvent'");
        viewIvSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_print, "method 'clickEvent'");
        viewIvPrint = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_prev, "method 'clickEvent'");
        viewIvPrev = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_next, "method 'clickEvent'");
        viewIvNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_scan, "method 'clickEvent'");
        viewIvScan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local before the field is nulled, so its fields can still be
        // cleared. The null check makes a repeated unbind fail at once.
        LabelActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to the bound views.
        target.et = null;
        target.viewPager = null;
        target.rlInfo = null;
        target.tvProductNumber = null;
        target.tvBarcode = null;
        target.tvPrice = null;
        target.tvTitle = null;
        target.etCopy = null;
        target.btnStock = null;
        target.tvCurrent = null;
        target.rl_s60 = null;
        target.etDistance = null;
        target.etDistanceBack = null;
        target.btn_label = null;
        target.btn_receipt = null;

        // Each listener is removed before the reference is dropped, so the views no longer hold
        // listeners that reach the activity.
        viewBtnStock.setOnClickListener(null);
        viewBtnStock = null;
        viewIvSearch.setOnClickListener(null);
        viewIvSearch = null;
        viewIvPrint.setOnClickListener(null);
        viewIvPrint = null;
        viewIvPrev.setOnClickListener(null);
        viewIvPrev = null;
        viewIvNext.setOnClickListener(null);
        viewIvNext = null;
        viewIvScan.setOnClickListener(null);
        viewIvScan = null;
    }
}
