/*
 * Connects TransActivity's fifteen view fields to a view tree and routes clicks on btn to its
 * click method. The constructor fills every field with a required, type-checked lookup and keeps
 * btn so its listener can be removed. unbind runs once: it nulls target, all fifteen fields and
 * the btn listener, and a second call throws IllegalStateException.
 */
package com.priratix.pda.activity.wholesale;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pda.R;

public class TransActivity_ViewBinding implements Unbinder {
  public TransActivity target;

  public View btnView;

  @UiThread
  public TransActivity_ViewBinding(TransActivity target) {
    // The decor view is the search root, so the activity's content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransActivity_ViewBinding(final TransActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted description when its id is missing from the
    // layout or has another view class.
    target.spinner0 = Utils.findRequiredViewAsType(source, R.id.spinner0, "field 'spinner0'", Spinner.class);
    target.tv_finance_date = Utils.findRequiredViewAsType(source, R.id.tv_finance_date, "field 'tv_finance_date'", TextView.class);
    target.tv_date2 = Utils.findRequiredViewAsType(source, R.id.tv_date2, "field 'tv_date2'", TextView.class);
    target.et_amount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'et_amount'", EditText.class);
    target.et_bank1 = Utils.findRequiredViewAsType(source, R.id.et_bank1, "field 'et_bank1'", EditText.class);
    target.et_bank_account1 = Utils.findRequiredViewAsType(source, R.id.et_bank_account1, "field 'et_bank_account1'", EditText.class);
    target.et_bank2 = Utils.findRequiredViewAsType(source, R.id.et_bank2, "field 'et_bank2'", EditText.class);
    target.et_bank_account2 = Utils.findRequiredViewAsType(source, R.id.et_bank_account2, "field 'et_bank_account2'", EditText.class);
    target.et_check1 = Utils.findRequiredViewAsType(source, R.id.et_check1, "field 'et_check1'", EditText.class);
    target.et_check_amount1 = Utils.findRequiredViewAsType(source, R.id.et_check_amount1, "field 'et_check_amount1'", EditText.class);
    target.et_check_no = Utils.findRequiredViewAsType(source, R.id.et_check_no, "field 'et_check_no'", EditText.class);
    target.rl_transfer_date = Utils.findRequiredViewAsType(source, R.id.rl_transfer_date, "field 'rl_transfer_date'", LinearLayout.class);
    target.et_memo = Utils.findRequiredViewAsType(source, R.id.et_memo, "field 'et_memo'", EditText.class);
    target.iv_clear1 = Utils.findRequiredViewAsType(source, R.id.iv_clear1, "field 'iv_clear1'", ImageView.class);
    target.iv_clear2 = Utils.findRequiredViewAsType(source, R.id.iv_clear2, "field 'iv_clear2'", ImageView.class);
    // Only btn gets a click binding, which is why click in TransActivity needs to handle just that
    // id.
    view = Utils.findRequiredView(source, R.id.btn, "method 'click'");
    btnView = view;
    // Debouncing ignores a second click that arrives before the first has been handled, so one
    // quick double tap calls click, and so submitTransfer, once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransActivity target = this.target;
    // target is nulled right after this check, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinner0 = null;
    target.tv_finance_date = null;
    target.tv_date2 = null;
    target.et_amount = null;
    target.et_bank1 = null;
    target.et_bank_account1 = null;
    target.et_bank2 = null;
    target.et_bank_account2 = null;
    target.et_check1 = null;
    target.et_check_amount1 = null;
    target.et_check_no = null;
    target.rl_transfer_date = null;
    target.et_memo = null;
    target.iv_clear1 = null;
    target.iv_clear2 = null;

    // Removing the listener drops its reference to the activity held through the button.
    btnView.setOnClickListener(null);
    btnView = null;
  }
}
