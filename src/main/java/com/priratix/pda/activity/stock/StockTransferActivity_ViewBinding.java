/*
 * Connects StockTransferActivity's layout to the activity's public fields and sends clicks from
 * four views to its click method, each through a debounced listener. The views with listeners are
 * kept so unbind can detach them. unbind clears the fields and listeners and can run only once per
 * binding.
 */
package com.priratix.pda.activity.stock;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvatia.widget.SkuFlowLayout;
import com.priratix.pda.R;

public class StockTransferActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is what makes a second unbind throw.
   */
  public StockTransferActivity target;

  /**
   * Kept only so unbind can detach the click listeners set on these views.
   */
  public View btnSubmitView;
  public View btnSubmitCommitView;
  public View etWarehouseView;
  public View btnSearchView;

  @UiThread
  public StockTransferActivity_ViewBinding(StockTransferActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StockTransferActivity_ViewBinding(final StockTransferActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has the wrong type; the
    // description string names the field in that error.
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.etMultiple = Utils.findRequiredViewAsType(source, R.id.et_multiple, "field 'etMultiple'", EditText.class);
    target.flowSpecType = Utils.findRequiredViewAsType(source, R.id.flow_specType, "field 'flowSpecType'", SkuFlowLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The submit button is both bound to a field and used as a click source. Its
    // DebouncingOnClickListener ignores clicks that arrive too quickly after one it has just
    // handled.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'click'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit_commit, "field 'btnSubmitCommit' and method 'click'");
    target.btnSubmitCommit = Utils.castView(view, R.id.btn_submit_commit, "field 'btnSubmitCommit'", TextView.class);
    btnSubmitCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_warehouse, "field 'et_warehouse' and method 'click'");
    target.et_warehouse = Utils.castView(view, R.id.et_warehouse, "field 'et_warehouse'", EditText.class);
    etWarehouseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.et_zone = Utils.findRequiredViewAsType(source, R.id.et_zone, "field 'et_zone'", EditText.class);
    // The search button gets only a click listener; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'click'");
    btnSearchView = view;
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
    StockTransferActivity target = this.target;
    // Guards against clearing the same binding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to the views.
    target.et = null;
    target.etMultiple = null;
    target.flowSpecType = null;
    target.recyclerView = null;
    target.btnSubmit = null;
    target.btnSubmitCommit = null;
    target.swipe = null;
    target.tvResult = null;
    target.et_warehouse = null;
    target.et_zone = null;

    // Removing the listeners stops the views from holding the activity through the anonymous click
    // classes.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    btnSubmitCommitView.setOnClickListener(null);
    btnSubmitCommitView = null;
    etWarehouseView.setOnClickListener(null);
    etWarehouseView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
  }
}
