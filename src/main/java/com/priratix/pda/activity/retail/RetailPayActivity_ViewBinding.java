/*
 * Binds RetailPayActivity's seven view fields to views found by id under a root view, and sets
 * them back to null on unbind.
 */
package com.priratix.pda.activity.retail;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priratix.pda.R;

public class RetailPayActivity_ViewBinding implements Unbinder {
  public RetailPayActivity target;

  @UiThread
  public RetailPayActivity_ViewBinding(RetailPayActivity target) {
    // Uses the activity window's decor view as the root, so the ids are searched across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RetailPayActivity_ViewBinding(RetailPayActivity target, View source) {
    this.target = target;

    // Each view must exist with the given type; the quoted field name goes into the error message
    // if it does not.
    target.tv_soId = Utils.findRequiredViewAsType(source, R.id.tv_soId, "field 'tv_soId'", TextView.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.tv_totalTaxPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalTaxPrice, "field 'tv_totalTaxPrice'", TextView.class);
    target.tv_seller = Utils.findRequiredViewAsType(source, R.id.tv_seller, "field 'tv_seller'", TextView.class);
    target.rvPay = Utils.findRequiredViewAsType(source, R.id.rv_pay, "field 'rvPay'", RecyclerView.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", TextView.class);
    target.etMemo = Utils.findRequiredViewAsType(source, R.id.et_memo, "field 'etMemo'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RetailPayActivity target = this.target;
    // A second unbind throws, because the first call clears the target reference.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tv_soId = null;
    target.tv_total = null;
    target.tv_totalTaxPrice = null;
    target.tv_seller = null;
    target.rvPay = null;
    target.btnPay = null;
    target.etMemo = null;
  }
}
