/*
 * Connects RestPayActivity to its layout. The constructor finds each required view by id, stores
 * it in the matching field, and routes taps on iv_more and tv_selectCustomer to clickEvent through
 * debouncing listeners. unbind reverses this by clearing the fields and listeners, and may run
 * only once per binding.
 */
package com.priratix.meal.activity;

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

public class RestPayActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the activity's fields; it is null after unbind.
   */
  public RestPayActivity target;

  /**
   * Held so unbind can remove the listeners set on these two views.
   */
  public View ivMoreView;
  public View tvSelectCustomerView;

  @UiThread
  public RestPayActivity_ViewBinding(RestPayActivity target) {
    // Searches the whole window's decor view, so the content view must already be set when this
    // binding is built.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RestPayActivity_ViewBinding(final RestPayActivity target, View source) {
    this.target = target;

    target.tv_soId = Utils.findRequiredViewAsType(source, R.id.tv_soId, "field 'tv_soId'", TextView.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.tv_totalTaxPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalTaxPrice, "field 'tv_totalTaxPrice'", TextView.class);
    target.tv_seller = Utils.findRequiredViewAsType(source, R.id.tv_seller, "field 'tv_seller'", TextView.class);
    target.rvPay = Utils.findRequiredViewAsType(source, R.id.rv_pay, "field 'rvPay'", RecyclerView.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", TextView.class);
    target.etMemo = Utils.findRequiredViewAsType(source, R.id.et_memo, "field 'etMemo'", EditText.class);
    View view;
    // Found as a plain view first because it is used twice: cast into the field, and kept for
    // removing its listener.
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'iv_more' and method 'clickEvent'");
    target.iv_more = Utils.castView(view, R.id.iv_more, "field 'iv_more'", ImageView.class);
    ivMoreView = view;
    // A DebouncingOnClickListener ignores further taps until the current one has been handled, so
    // a fast double tap does not toggle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    target.rl_changer_cur = Utils.findRequiredViewAsType(source, R.id.rl_changer_cur, "field 'rl_changer_cur'", RelativeLayout.class);
    target.tv_changer_cur = Utils.findRequiredViewAsType(source, R.id.tv_changer_cur, "field 'tv_changer_cur'", TextView.class);
    target.tv_changer_label = Utils.findRequiredViewAsType(source, R.id.tv_changer_label, "field 'tv_changer_label'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_selectCustomer, "field 'tv_selectCustomer' and method 'clickEvent'");
    target.tv_selectCustomer = Utils.castView(view, R.id.tv_selectCustomer, "field 'tv_selectCustomer'", TextView.class);
    tvSelectCustomerView = view;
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
    RestPayActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_soId = null;
    target.tv_total = null;
    target.tv_totalTaxPrice = null;
    target.tv_seller = null;
    target.rvPay = null;
    target.btnPay = null;
    target.etMemo = null;
    target.iv_more = null;
    target.rl_changer_cur = null;
    target.tv_changer_cur = null;
    target.tv_changer_label = null;
    target.tv_selectCustomer = null;

    // Detaches the listeners so these views stop holding references back to the activity.
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    tvSelectCustomerView.setOnClickListener(null);
    tvSelectCustomerView = null;
  }
}
