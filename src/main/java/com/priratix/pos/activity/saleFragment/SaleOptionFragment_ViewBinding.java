/*
 * Connects the sale options layout to SaleOptionFragment. The constructor resolves sixteen views
 * under the given root into the fragment's fields and gives six of them (sale mode, warehouse,
 * discount, reduction, close customer and select customer) a debouncing listener that forwards to
 * the fragment's click(View). Those six are also kept here so that unbind can detach their
 * listeners, null every bound fragment field and refuse a second call.
 */
package com.priratix.pos.activity.saleFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pda.R;

public class SaleOptionFragment_ViewBinding implements Unbinder {
  public SaleOptionFragment target;

  /**
   * Each View field exists only so that unbind can remove its click listener.
   */
  public View saleModeView;

  public View closeCustomerView;

  public View warehouseView;

  public View discountView;

  public View reduceView;

  public View selectCustomerView;

  @UiThread
  public SaleOptionFragment_ViewBinding(final SaleOptionFragment target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of the wrong type, makes these lookups throw with the field named
    // from the description string, so the layout and the fragment must stay in step.
    view = Utils.findRequiredView(source, R.id.rl_saleMode, "field 'rlSaleMode' and method 'click'");
    target.rlSaleMode = Utils.castView(view, R.id.rl_saleMode, "field 'rlSaleMode'", RelativeLayout.class);
    saleModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Views without a click handler are cast straight into the fragment's fields; this binding
    // keeps no reference of its own to them.
    target.ivSaleMode = Utils.findRequiredViewAsType(source, R.id.iv_saleMode, "field 'ivSaleMode'", ImageView.class);
    target.tvSaleMode = Utils.findRequiredViewAsType(source, R.id.tv_saleMode, "field 'tvSaleMode'", TextView.class);
    target.tvWarehouse = Utils.findRequiredViewAsType(source, R.id.tv_warehouse, "field 'tvWarehouse'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.tvReduce = Utils.findRequiredViewAsType(source, R.id.tv_reduce, "field 'tvReduce'", TextView.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customerName, "field 'tvCustomerName'", TextView.class);
    target.tvCustomerPhone = Utils.findRequiredViewAsType(source, R.id.tv_customerPhone, "field 'tvCustomerPhone'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
    // btn_cz and btn_ck are bound as TextView, so the layout may use any TextView subclass for
    // them.
    target.btnCZ = Utils.findRequiredViewAsType(source, R.id.btn_cz, "field 'btnCZ'", TextView.class);
    target.btnCK = Utils.findRequiredViewAsType(source, R.id.btn_ck, "field 'btnCK'", TextView.class);
    target.tip1 = Utils.findRequiredViewAsType(source, R.id.tv_tip1, "field 'tip1'", TextView.class);
    target.tip2 = Utils.findRequiredViewAsType(source, R.id.tv_tip2, "field 'tip2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_closeCustomer, "field 'ivCloseCustomer' and method 'click'");
    target.ivCloseCustomer = Utils.castView(view, R.id.iv_closeCustomer, "field 'ivCloseCustomer'", ImageView.class);
    closeCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The progress bar must exist in this layout because loadVip and showCustomer toggle it.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb, "field 'progressBar'", ProgressBar.class);
    // The warehouse, discount, reduction and select-customer rows are click sources only; the
    // fragment has no field for them.
    view = Utils.findRequiredView(source, R.id.rl_warehouse, "method 'click'");
    warehouseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_discount, "method 'click'");
    discountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_reduce, "method 'click'");
    reduceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_selectCustomer, "method 'click'");
    selectCustomerView = view;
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
    SaleOptionFragment target = this.target;
    // A second unbind fails here instead of running on views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields means any later use of them fails fast with a
    // NullPointerException rather than touching a detached view.
    target.rlSaleMode = null;
    target.ivSaleMode = null;
    target.tvSaleMode = null;
    target.tvWarehouse = null;
    target.tvDiscount = null;
    target.tvReduce = null;
    target.tvCustomerName = null;
    target.tvCustomerPhone = null;
    target.tvBalance = null;
    target.tvCoupon = null;
    target.btnCZ = null;
    target.btnCK = null;
    target.tip1 = null;
    target.tip2 = null;
    target.ivCloseCustomer = null;
    target.progressBar = null;

    // Listeners are removed so that views which outlive the binding no longer reach the fragment
    // through the anonymous listener.
    saleModeView.setOnClickListener(null);
    saleModeView = null;
    closeCustomerView.setOnClickListener(null);
    closeCustomerView = null;
    warehouseView.setOnClickListener(null);
    warehouseView = null;
    discountView.setOnClickListener(null);
    discountView = null;
    reduceView.setOnClickListener(null);
    reduceView = null;
    selectCustomerView.setOnClickListener(null);
    selectCustomerView = null;
  }
}
