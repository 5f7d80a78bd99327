/*
 * Binds RetailActivity's views to its fields and sends taps on the clear, take, hold, pay and scan
 * controls to the activity's single click method, then undoes all of it on unbind. The constructor
 * looks up each view by id under the given root and stores it on the activity. The four buttons
 * and the scan icon are also kept in this object so that unbind can remove their listeners. unbind
 * may run once after construction; a second call throws.
 */
package com.priratix.pos.activity.sale;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvatia.core.widget.ClearEditText;
import com.priratix.pda.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  public RetailActivity target;

  /**
   * Kept only so unbind can clear each listener; the scan icon has no matching field on the
   * activity.
   */
  public View btnClearView;
  public View btnTakeView;
  public View btnHoldView;
  public View btnPayView;
  public View scanButtonView;

  @UiThread
  public RetailActivity_ViewBinding(RetailActivity target) {
    // Searches the window's decor view, so every id below must exist somewhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RetailActivity_ViewBinding(final RetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.coordinator = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinator'", CoordinatorLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImage'", ImageView.class);
    target.tvSaleDesc = Utils.findRequiredViewAsType(source, R.id.tv_sale_desc, "field 'tvSaleDesc'", TextView.class);
    target.tvTotalDesc = Utils.findRequiredViewAsType(source, R.id.tv_total_desc, "field 'tvTotalDesc'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    View view;
    // One lookup serves both the typed field and the listener, so both refer to the same view.
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'click'");
    target.btnClear = Utils.castView(view, R.id.btn_clear, "field 'btnClear'", TextView.class);
    btnClearView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not run click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same method, which tells the controls apart by the view
        // passed in.
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_take, "field 'btnTake' and method 'click'");
    target.btnTake = Utils.castView(view, R.id.btn_take, "field 'btnTake'", TextView.class);
    btnTakeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_hold, "field 'btnHold' and method 'click'");
    target.btnHold = Utils.castView(view, R.id.btn_hold, "field 'btnHold'", TextView.class);
    btnHoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'click'");
    target.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", TextView.class);
    btnPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvQtyTip = Utils.findRequiredViewAsType(source, R.id.tv_qtyTip, "field 'tvQtyTip'", TextView.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", ClearEditText.class);
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rlHeader'", RelativeLayout.class);
    // Only the view is required here; no activity field is set for the scan icon.
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'click'");
    scanButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RetailActivity target = this.target;
    // After a first unbind the target is null, so a second call fails here instead of clearing
    // stale fields.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the activity's view references lets the views be collected along with the window.
    target.coordinator = null;
    target.recyclerView = null;
    target.emptyImage = null;
    target.tvSaleDesc = null;
    target.tvTotalDesc = null;
    target.tvTotal = null;
    target.btnClear = null;
    target.btnTake = null;
    target.btnHold = null;
    target.btnPay = null;
    target.refreshLayout = null;
    target.tvQtyTip = null;
    target.et = null;
    target.rlHeader = null;

    // All five stored views are non-null here because the constructor sets each of them or throws.
    btnClearView.setOnClickListener(null);
    btnClearView = null;
    btnTakeView.setOnClickListener(null);
    btnTakeView = null;
    btnHoldView.setOnClickListener(null);
    btnHoldView = null;
    btnPayView.setOnClickListener(null);
    btnPayView = null;
    scanButtonView.setOnClickListener(null);
    scanButtonView = null;
  }
}
