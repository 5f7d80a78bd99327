/*
 * Wires PayActivity's views from a root view into its fields. Clicks on five views all go to the
 * activity's single click(View) method, and unbind undoes both. The constructor needs the layout
 * to be in place already, because every lookup is required and fails when an id is missing or the
 * view has another type. Views with click handlers are also kept here as plain View references, so
 * unbind can remove their listeners.
 */
package com.priratix.pos.activity.pay;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
   * Held only so unbind can detach click listeners. vw and btn_cashBox have no activity field, so
   * these are the only references to them.
   */
  public View btnPayView;
  public View btnTicketView;
  public View btnBillView;
  public View vwView;
  public View btnCashBoxView;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    target.rvPayType = Utils.findRequiredViewAsType(source, R.id.rv_payType, "field 'rvPayType'", RecyclerView.class);
    target.rvPaper = Utils.findRequiredViewAsType(source, R.id.rv_paper, "field 'rvPaper'", RecyclerView.class);
    target.rvPay = Utils.findRequiredViewAsType(source, R.id.rv_pay, "field 'rvPay'", RecyclerView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.rlTotalDiscount = Utils.findRequiredViewAsType(source, R.id.rl_totalDiscount, "field 'rlTotalDiscount'", RelativeLayout.class);
    target.tvTotalDiscount = Utils.findRequiredViewAsType(source, R.id.tv_totalDiscount, "field 'tvTotalDiscount'", TextView.class);
    target.etWipeZero = Utils.findRequiredViewAsType(source, R.id.et_wipeZero, "field 'etWipeZero'", EditText.class);
    target.tvPaid = Utils.findRequiredViewAsType(source, R.id.tv_paid, "field 'tvPaid'", TextView.class);
    target.tvDiffTip = Utils.findRequiredViewAsType(source, R.id.tv_diffTip, "field 'tvDiffTip'", TextView.class);
    target.tvDiff = Utils.findRequiredViewAsType(source, R.id.tv_diff, "field 'tvDiff'", TextView.class);
    View view;
    // One lookup serves both the typed btnPay field and the listener. The debouncing listener
    // filters rapid repeat clicks before calling click.
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'click'");
    target.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", TextView.class);
    btnPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every handler passes the clicked view, so click has to tell the buttons apart by the
        // view's id.
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ticket, "field 'btnTicket' and method 'click'");
    target.btnTicket = Utils.castView(view, R.id.btn_ticket, "field 'btnTicket'", TextView.class);
    btnTicketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bill, "field 'btnBill' and method 'click'");
    target.btnBill = Utils.castView(view, R.id.btn_bill, "field 'btnBill'", TextView.class);
    btnBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.rvPaperRecord = Utils.findRequiredViewAsType(source, R.id.rv_pager_record, "field 'rvPaperRecord'", RecyclerView.class);
    // vw and btn_cashBox only get a click handler and are not stored on the activity.
    view = Utils.findRequiredView(source, R.id.vw, "method 'click'");
    vwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cashBox, "method 'click'");
    btnCashBoxView = view;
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
    // Clearing target first makes a second unbind call throw. All activity fields bound above are
    // then set to null.
    PayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPayType = null;
    target.rvPaper = null;
    target.rvPay = null;
    target.tvTotal = null;
    target.rlTotalDiscount = null;
    target.tvTotalDiscount = null;
    target.etWipeZero = null;
    target.tvPaid = null;
    target.tvDiffTip = null;
    target.tvDiff = null;
    target.btnPay = null;
    target.btnTicket = null;
    target.btnBill = null;
    target.rvPaperRecord = null;

    // Removing the listeners drops the anonymous handlers and their hold on the activity; without
    // it, the views would keep calling click on an unbound activity.
    btnPayView.setOnClickListener(null);
    btnPayView = null;
    btnTicketView.setOnClickListener(null);
    btnTicketView = null;
    btnBillView.setOnClickListener(null);
    btnBillView = null;
    vwView.setOnClickListener(null);
    vwView = null;
    btnCashBoxView.setOnClickListener(null);
    btnCashBoxView = null;
  }
}
