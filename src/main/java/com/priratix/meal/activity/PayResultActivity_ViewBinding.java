/*
 * Attaches PayResultActivity's fields to the views in its layout and sends clicks on pay, print
 * and look to clickEvent. unbind reverses both. The single-argument constructor searches from the
 * window's decor view.
 */
package com.priratix.meal.activity;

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

public class PayResultActivity_ViewBinding implements Unbinder {
  public PayResultActivity target;

  /**
   * These three view references are kept only so that unbind can detach their listeners.
   */
  public View viewBtnPay;

  public View viewBtnPrint;

  public View viewBtnLook;

  @UiThread
  public PayResultActivity_ViewBinding(PayResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayResultActivity_ViewBinding(final PayResultActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvTotalTaxPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalTaxPrice, "field 'tvTotalTaxPrice'", TextView.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btnRetry'", TextView.class);
    // btn_pay is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'clickEvent'");
    target.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", TextView.class);
    viewBtnPay = view;
    // Butterknife's debouncing listener drops repeat clicks that arrive in quick succession, so
    // one tap cannot start two payments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    target.rlOrder = Utils.findRequiredViewAsType(source, R.id.rl_order, "field 'rlOrder'", RelativeLayout.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
    target.btn_print_shd = Utils.findRequiredViewAsType(source, R.id.btn_print_shd, "field 'btn_print_shd'", TextView.class);
    // Print and look take clicks only and have no fields.
    view = Utils.findRequiredView(source, R.id.btn_print, "method 'clickEvent'");
    viewBtnPrint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_look, "method 'clickEvent'");
    viewBtnLook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayResultActivity target = this.target;
    // A second unbind throws because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.tv = null;
    target.tvTotal = null;
    target.tvTotalTaxPrice = null;
    target.btnRetry = null;
    target.btnPay = null;
    target.rlOrder = null;
    target.tvOrderNo = null;
    target.btn_print_shd = null;

    // Removing the listeners stops the views from holding on to the activity through the click
    // callbacks.
    viewBtnPay.setOnClickListener(null);
    viewBtnPay = null;
    viewBtnPrint.setOnClickListener(null);
    viewBtnPrint = null;
    viewBtnLook.setOnClickListener(null);
    viewBtnLook = null;
  }
}
