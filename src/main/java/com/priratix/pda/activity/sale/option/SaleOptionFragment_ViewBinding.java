/*
 * Binds a SaleOptionFragment to a given root view with Butter Knife. It fills the fragment's
 * fields for the three flow layouts, their labels, the edit and text fields and three containers,
 * and it hooks nine views to a debounced listener that calls the fragment's clickEvent(View). Only
 * the source view passed in is searched, so the fragment's layout must already be inflated. The
 * binding holds each clickable view so unbind() can remove its listener; after that, the
 * fragment's bound fields are null and a second unbind() throws.
 */
package com.priratix.pda.activity.sale.option;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvatia.widget.SkuFlowLayout;
import com.priratix.pda.R;

public class SaleOptionFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; it is null after unbind(), which is how a repeated unbind() is detected.
   */
  public SaleOptionFragment target;

  /**
   * Click targets held for unbind(); ivClose, btnReset and btnClear have no matching field in the
   * fragment.
   */
  public View ivClose0View;

  public View ivClose1View;

  public View ivClose2View;

  public View ivLockView;

  public View btnNonVatRateView;

  public View btnDefVatRateView;

  public View ivCloseView;

  public View btnResetView;

  public View btnClearView;

  @UiThread
  public SaleOptionFragment_ViewBinding(final SaleOptionFragment target, View source) {
    this.target = target;

    View view;
    // The flow layouts are typed as SkuFlowLayout; a view of another class under these ids fails
    // the cast check and stops binding with an IllegalStateException.
    target.flowCurrencies = Utils.findRequiredViewAsType(source, R.id.flow_currencies, "field 'flowCurrencies'", SkuFlowLayout.class);
    target.flowSpecType = Utils.findRequiredViewAsType(source, R.id.flow_specType, "field 'flowSpecType'", SkuFlowLayout.class);
    target.flowPriceGroup = Utils.findRequiredViewAsType(source, R.id.flow_priceGroup, "field 'flowPriceGroup'", SkuFlowLayout.class);
    target.tvCurrency = Utils.findRequiredViewAsType(source, R.id.tv_currency, "field 'tvCurrency'", TextView.class);
    target.tvSpecType = Utils.findRequiredViewAsType(source, R.id.tv_specType, "field 'tvSpecType'", TextView.class);
    target.tvPriceGroup = Utils.findRequiredViewAsType(source, R.id.tv_priceGroup, "field 'tvPriceGroup'", TextView.class);
    target.etDiscount = Utils.findRequiredViewAsType(source, R.id.et_discount, "field 'etDiscount'", EditText.class);
    target.etReduce = Utils.findRequiredViewAsType(source, R.id.et_reduce, "field 'etReduce'", EditText.class);
    target.tvReduce = Utils.findRequiredViewAsType(source, R.id.tv_reduce, "field 'tvReduce'", TextView.class);
    target.etMemo = Utils.findRequiredViewAsType(source, R.id.et_memo, "field 'etMemo'", EditText.class);
    // These three are looked up as TextView rather than EditText, so the layout may hold any
    // TextView there, an EditText included.
    target.etWarehouse = Utils.findRequiredViewAsType(source, R.id.et_warehouse, "field 'etWarehouse'", TextView.class);
    target.etCustomer = Utils.findRequiredViewAsType(source, R.id.et_customer, "field 'etCustomer'", TextView.class);
    target.etSeller = Utils.findRequiredViewAsType(source, R.id.et_seller, "field 'etSeller'", TextView.class);
    target.etVatRate = Utils.findRequiredViewAsType(source, R.id.et_vatRate, "field 'etVatRate'", EditText.class);
    target.etMultiple = Utils.findRequiredViewAsType(source, R.id.et_multiple, "field 'etMultiple'", EditText.class);
    // Each clickable field is found once, cast into the fragment's field, kept in the binding for
    // unbind() and given a listener; the same steps repeat for all six field-plus-click views.
    view = Utils.findRequiredView(source, R.id.iv_close0, "field 'ivClose0' and method 'clickEvent'");
    target.ivClose0 = Utils.castView(view, R.id.iv_close0, "field 'ivClose0'", ImageView.class);
    ivClose0View = view;
    // The debounce guard in DebouncingOnClickListener is shared across instances, so rapid taps on
    // two different close icons register only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same clickEvent, which must dispatch on the view id.
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close1, "field 'ivClose1' and method 'clickEvent'");
    target.ivClose1 = Utils.castView(view, R.id.iv_close1, "field 'ivClose1'", ImageView.class);
    ivClose1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close2, "field 'ivClose2' and method 'clickEvent'");
    target.ivClose2 = Utils.castView(view, R.id.iv_close2, "field 'ivClose2'", ImageView.class);
    ivClose2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_lock, "field 'ivLock' and method 'clickEvent'");
    target.ivLock = Utils.castView(view, R.id.iv_lock, "field 'ivLock'", ImageView.class);
    ivLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    // The description strings quote the underscore field names, because they appear in the error
    // raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_nonVatRate, "field 'btn_nonVatRate' and method 'clickEvent'");
    target.btn_nonVatRate = Utils.castView(view, R.id.btn_nonVatRate, "field 'btn_nonVatRate'", TextView.class);
    btnNonVatRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_defVatRate, "field 'btn_defVatRate' and method 'clickEvent'");
    target.btn_defVatRate = Utils.castView(view, R.id.btn_defVatRate, "field 'btn_defVatRate'", TextView.class);
    btnDefVatRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    // The three containers and btn_discount are bound as fields only and get no listener here;
    // btn_discount is typed as TextView.
    target.ll_warehouse = Utils.findRequiredViewAsType(source, R.id.ll_warehouse, "field 'll_warehouse'", LinearLayout.class);
    target.ll_seller = Utils.findRequiredViewAsType(source, R.id.ll_seller, "field 'll_seller'", LinearLayout.class);
    target.ll_customer = Utils.findRequiredViewAsType(source, R.id.ll_customer, "field 'll_customer'", LinearLayout.class);
    target.btn_discount = Utils.findRequiredViewAsType(source, R.id.btn_discount, "field 'btn_discount'", TextView.class);
    // Click-only views: the fragment gets no field for them, only the listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'clickEvent'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset, "method 'clickEvent'");
    btnResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear, "method 'clickEvent'");
    btnClearView = view;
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
    SaleOptionFragment target = this.target;
    // Throws when the bindings were already cleared, so the cleanup below runs at most once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment code that touches these fields gets null until a new binding is made.
    target.flowCurrencies = null;
    target.flowSpecType = null;
    target.flowPriceGroup = null;
    target.tvCurrency = null;
    target.tvSpecType = null;
    target.tvPriceGroup = null;
    target.etDiscount = null;
    target.etReduce = null;
    target.tvReduce = null;
    target.etMemo = null;
    target.etWarehouse = null;
    target.etCustomer = null;
    target.etSeller = null;
    target.etVatRate = null;
    target.etMultiple = null;
    target.ivClose0 = null;
    target.ivClose1 = null;
    target.ivClose2 = null;
    target.ivLock = null;
    target.btn_nonVatRate = null;
    target.btn_defVatRate = null;
    target.ll_warehouse = null;
    target.ll_seller = null;
    target.ll_customer = null;
    target.btn_discount = null;

    // Listeners are detached before the references are dropped, so these views no longer call back
    // into the released fragment.
    ivClose0View.setOnClickListener(null);
    ivClose0View = null;
    ivClose1View.setOnClickListener(null);
    ivClose1View = null;
    ivClose2View.setOnClickListener(null);
    ivClose2View = null;
    ivLockView.setOnClickListener(null);
    ivLockView = null;
    btnNonVatRateView.setOnClickListener(null);
    btnNonVatRateView = null;
    btnDefVatRateView.setOnClickListener(null);
    btnDefVatRateView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    btnResetView.setOnClickListener(null);
    btnResetView = null;
    btnClearView.setOnClickListener(null);
    btnClearView = null;
  }
}
