/*
 * Binds the nine view fields of StockScanActivity to views found by id under a root view, and
 * clears them again in unbind. The constructor that takes only the activity uses the window's
 * decor view as that root. Each lookup uses ButterKnife's findRequiredViewAsType, which fails when
 * an id is missing or the view has a different type.
 */
package com.priratix.pda.activity.stock;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.priratix.pda.R;

public class StockScanActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    public StockScanActivity target;

    @UiThread
    public StockScanActivity_ViewBinding(StockScanActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StockScanActivity_ViewBinding(StockScanActivity target, View source) {
        this.target = target;

        target.rv_tab = Utils.findRequiredViewAsType(source, R.id.rv_tab, "field 'rv_tab'", RecyclerView.class);
        target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
        target.rl_product = Utils.findRequiredViewAsType(source, R.id.rl_product, "field 'rl_product'", RelativeLayout.class);
        // The iv_image field is bound to the view with id image, not one named after the field.
        target.iv_image = Utils.findRequiredViewAsType(source, R.id.image, "field 'iv_image'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_productNumber = Utils.findRequiredViewAsType(source, R.id.tv_productNumber, "field 'tv_productNumber'", TextView.class);
        target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
        target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StockScanActivity target = this.target;
        // A second unbind throws instead of clearing fields again, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each bound field is set back to null so the activity no longer holds these views.
        target.rv_tab = null;
        target.et = null;
        target.container = null;
        target.rl_product = null;
        target.iv_image = null;
        target.tv_title = null;
        target.tv_productNumber = null;
        target.tv_type = null;
        target.tv_number = null;
    }
}
