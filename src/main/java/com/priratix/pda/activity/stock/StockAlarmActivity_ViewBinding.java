/*
 * Connects the activity's annotated fields to views in its layout and sends three clickable views
 * to its click method. The constructor looks up each required view, casts it to the field's type
 * and assigns it. rl_warehouse, iv_scan and iv_edit get debouncing listeners that call
 * target.click(v), and those views are kept so unbind can detach them. unbind nulls every bound
 * field and listener, and a second call throws.
 */
package com.priratix.pda.activity.stock;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pda.R;

public class StockAlarmActivity_ViewBinding implements Unbinder {
    public StockAlarmActivity target;

    public View ivEditView;

    public View rlWarehouseView;

    public View ivScanView;

    @UiThread
    public StockAlarmActivity_ViewBinding(StockAlarmActivity target) {
        // With no source view given, lookups search the activity's whole window decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StockAlarmActivity_ViewBinding(final StockAlarmActivity target, View source) {
        this.target = target;

        View view;
        target.rv_tab = Utils.findRequiredViewAsType(source, R.id.rv_tab, "field 'rv_tab'", RecyclerView.class);
        // rl_warehouse is both a bound field and a click source, so it is found once, cast and
        // assigned, and then gets a listener.
        view = Utils.findRequiredView(source, R.id.rl_warehouse, "field 'rl_warehouse' and method 'click'");
        target.rl_warehouse = Utils.castView(view, R.id.rl_warehouse, "field 'rl_warehouse'", RelativeLayout.class);
        rlWarehouseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.rl_productNumber = Utils.findRequiredViewAsType(source, R.id.rl_productNumber, "field 'rl_productNumber'", RelativeLayout.class);
        target.et_warehouse = Utils.findRequiredViewAsType(source, R.id.et_warehouse, "field 'et_warehouse'", TextView.class);
        target.tv_alarm = Utils.findRequiredViewAsType(source, R.id.tv_alarm, "field 'tv_alarm'", TextView.class);
        target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_scan, "field 'iv_scan' and method 'click'");
        target.iv_scan = Utils.castView(view, R.id.iv_scan, "field 'iv_scan'", ImageView.class);
        ivScanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.rl_product = Utils.findRequiredViewAsType(source, R.id.rl_product, "field 'rl_product'", RelativeLayout.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'ivImage'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_productNumber = Utils.findRequiredViewAsType(source, R.id.tv_productNumber, "field 'tv_productNumber'", TextView.class);
        // iv_edit has no field on the activity, only a click handler, so it is kept here alone for
        // unbinding.
        view = Utils.findRequiredView(source, R.id.iv_edit, "method 'click'");
        ivEditView = view;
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
        StockAlarmActivity target = this.target;
        // Clearing target first makes unbind a one-time call. Any later call fails with
        // IllegalStateException instead of running on null views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rv_tab = null;
        target.rl_warehouse = null;
        target.rl_productNumber = null;
        target.et_warehouse = null;
        target.tv_alarm = null;
        target.et = null;
        target.iv_scan = null;
        target.rl_product = null;
        target.ivImage = null;
        target.tv_title = null;
        target.tv_productNumber = null;

        // The listeners are removed so the kept views no longer point back to the activity, and
        // then the references are dropped.
        rlWarehouseView.setOnClickListener(null);
        rlWarehouseView = null;
        ivScanView.setOnClickListener(null);
        ivScanView = null;
        ivEditView.setOnClickListener(null);
        ivEditView = null;
    }
}
