/*
 * Connects PayActivity's view fields to the views inside a root view and sends taps on iv_more to
 * clickEvent through a debouncing listener. The single-argument constructor uses the activity
 * window's decor view as that root. unbind clears every field and the click listener, and a second
 * call throws IllegalStateException.
 */
package com.priratix.pda.activity.order;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pda.R;

public class PayActivity_ViewBinding implements Unbinder {
  public PayActivity target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  public View ivMoreView;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails immediately if the id is missing from the layout or has a
    // different view type, so the layout must contain all of these views.
    target.tv_soId = Utils.findRequiredViewAsType(source, R.id.tv_soId, "field 'tv_soId'", TextView.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.tv_totalTaxPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalTaxPrice, "field 'tv_totalTaxPrice'", TextView.class);
    target.tv_taxRate = Utils.findRequiredViewAsType(source, R.id.tv_taxRate, "field 'tv_taxRate'", TextView.class);
    target.tv_seller = Utils.findRequiredViewAsType(source, R.id.tv_seller, "field 'tv_seller'", TextView.class);
    target.rvPay = Utils.findRequiredViewAsType(source, R.id.rv_pay, "field 'rvPay'", RecyclerView.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", TextView.class);
    target.etMemo = Utils.findRequiredViewAsType(source, R.id.et_memo, "field 'etMemo'", EditText.class);
    // Looked up as a plain view first so the same reference can be cast into the field and also
    // get the click listener.
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'iv_more' and method 'clickEvent'");
    target.iv_more = Utils.castView(view, R.id.iv_more, "field 'iv_more'", ImageView.class);
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    target.tv_reductionPrice = Utils.findRequiredViewAsType(source, R.id.tv_reductionPrice, "field 'tv_reductionPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayActivity target = this.target;
    // Clearing target first means a repeated unbind reaches this check and fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_soId = null;
    target.tv_total = null;
    target.tv_totalTaxPrice = null;
    target.tv_taxRate = null;
    target.tv_seller = null;
    target.rvPay = null;
    target.btnPay = null;
    target.etMemo = null;
    target.iv_more = null;
    target.tv_reductionPrice = null;

    // Removing the listener stops it from keeping a reference to the activity after unbinding.
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
  }
}
