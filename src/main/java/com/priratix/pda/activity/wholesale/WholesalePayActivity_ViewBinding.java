/*
 * Looks up WholesalePayActivity's views by id, assigns them to its fields, and wires the iv_more
 * view to the activity's clickEvent. The click goes through a debouncing listener, and the view is
 * kept in a field so unbind can remove the listener. Each lookup throws if the id is missing or
 * the view has the wrong type, so the layout must hold every listed id. Unbind may run only once
 * and clears both the fields and the click wiring.
 */
package com.priratix.pda.activity.wholesale;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pda.R;

public class WholesalePayActivity_ViewBinding implements Unbinder {
  public WholesalePayActivity target;

  /**
   * Kept so unbind can detach the click listener after the target's field is nulled.
   */
  public View ivMoreClickView;

  @UiThread
  public WholesalePayActivity_ViewBinding(WholesalePayActivity target) {
    // The window's decor view is the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WholesalePayActivity_ViewBinding(final WholesalePayActivity target, View source) {
    this.target = target;

    target.tv_soId = Utils.findRequiredViewAsType(source, R.id.tv_soId, "field 'tv_soId'", TextView.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.tv_totalTaxPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalTaxPrice, "field 'tv_totalTaxPrice'", TextView.class);
    target.tv_taxRate = Utils.findRequiredViewAsType(source, R.id.tv_taxRate, "field 'tv_taxRate'", TextView.class);
    target.tv_seller = Utils.findRequiredViewAsType(source, R.id.tv_seller, "field 'tv_seller'", TextView.class);
    target.rvPay = Utils.findRequiredViewAsType(source, R.id.rv_pay, "field 'rvPay'", RecyclerView.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", TextView.class);
    target.btnPay2 = Utils.findRequiredViewAsType(source, R.id.btn_pay2, "field 'btnPay2'", TextView.class);
    target.etMemo = Utils.findRequiredViewAsType(source, R.id.et_memo, "field 'etMemo'", EditText.class);
    // Fetched as a plain View first, because the same view is both cast into the ImageView field
    // and given the click listener.
    View view = Utils.findRequiredView(source, R.id.iv_more, "field 'iv_more' and method 'clickEvent'");
    target.iv_more = Utils.castView(view, R.id.iv_more, "field 'iv_more'", ImageView.class);
    ivMoreClickView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so clickEvent runs
    // once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    target.tv_reductionPrice = Utils.findRequiredViewAsType(source, R.id.tv_reductionPrice, "field 'tv_reductionPrice'", TextView.class);
    target.rl_unpaid = Utils.findRequiredViewAsType(source, R.id.rl_unpaid, "field 'rl_unpaid'", RelativeLayout.class);
    target.tv_unpaidPrice = Utils.findRequiredViewAsType(source, R.id.tv_unpaidPrice, "field 'tv_unpaidPrice'", TextView.class);
    target.rl_points = Utils.findRequiredViewAsType(source, R.id.rl_points, "field 'rl_points'", ConstraintLayout.class);
    target.tv_points_cash = Utils.findRequiredViewAsType(source, R.id.tv_points_cash, "field 'tv_points_cash'", TextView.class);
    // The id rb_points is bound to the cb_points field as a CheckBox.
    target.cb_points = Utils.findRequiredViewAsType(source, R.id.rb_points, "field 'cb_points'", CheckBox.class);
    target.rl_payable = Utils.findRequiredViewAsType(source, R.id.rl_payable, "field 'rl_payable'", ConstraintLayout.class);
    target.tv_payable = Utils.findRequiredViewAsType(source, R.id.tv_payable, "field 'tv_payable'", TextView.class);
  }

  /**
   * A second call throws, because the target is cleared on the first.
   */
  @Override
  @CallSuper
  public void unbind() {
    WholesalePayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_soId = null;
    target.tv_total = null;
    target.tv_totalTaxPrice = null;
    target.tv_taxRate = null;
    target.tv_seller = null;
    target.rvPay = null;
    target.btnPay = null;
    target.btnPay2 = null;
    target.etMemo = null;
    target.iv_more = null;
    target.tv_reductionPrice = null;
    target.rl_unpaid = null;
    target.tv_unpaidPrice = null;
    target.rl_points = null;
    target.tv_points_cash = null;
    target.cb_points = null;
    target.rl_payable = null;
    target.tv_payable = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    ivMoreClickView.setOnClickListener(null);
    ivMoreClickView = null;
  }
}
