package com.priratix.pda.activity.stock;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import b.b.h1;
import b.b.i_2;

import butterknife.Unbinder;

import c.c.c_2;
import c.c.g_2;

import com.lorvatia.widget.SkuFlowLayout;
import com.priratix.pda.R;

/**
 * Binds the activity's view fields and routes clicks on search, both submit buttons and the
 * warehouse field to target.click.
 */
public class StockTransferActivity_ViewBinding implements Unbinder {
  public StockTransferActivity target;

  public View btnSubmitView;
  public View btnSubmitCommitView;
  public View etWarehouseView;
  public View btnSearchView;

  @h1
  public StockTransferActivity_ViewBinding(StockTransferActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @h1
  public StockTransferActivity_ViewBinding(final StockTransferActivity target, View source) {
    this.target = target;

    View view;
    target.et = g_2.c(source, R.id.et, "field 'et'", EditText.class);
    target.etMultiple = g_2.c(source, R.id.et_multiple, "field 'etMultiple'", EditText.class);
    target.flowSpecType = g_2.c(source, R.id.flow_specType, "field 'flowSpecType'", SkuFlowLayout.class);
    target.recyclerView = g_2.c(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Views that have a click handler are also kept here, so unbind can remove their listeners.
    view = g_2.a(source, R.id.btn_submit, "field 'btnSubmit' and method 'click'");
    target.btnSubmit = g_2.a(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    btnSubmitView = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        target.click(p0);
      }
    });
    view = g_2.a(source, R.id.btn_submit_commit, "field 'btnSubmitCommit' and method 'click'");
    target.btnSubmitCommit = g_2.a(view, R.id.btn_submit_commit, "field 'btnSubmitCommit'", TextView.class);
    btnSubmitCommitView = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        target.click(p0);
      }
    });
    target.swipe = g_2.c(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.tvResult = g_2.c(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    view = g_2.a(source, R.id.et_warehouse, "field 'et_warehouse' and method 'click'");
    target.et_warehouse = g_2.a(view, R.id.et_warehouse, "field 'et_warehouse'", EditText.class);
    etWarehouseView = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        target.click(p0);
      }
    });
    target.et_zone = g_2.c(source, R.id.et_zone, "field 'et_zone'", EditText.class);
    // The search button has a click handler but no field on the activity.
    view = g_2.a(source, R.id.btn_search, "method 'click'");
    btnSearchView = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @i_2
  public void unbind() {
    StockTransferActivity target = this.target;
    // A second unbind throws. target is cleared first, so a repeated call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // The listeners hold the activity, so they are removed along with the view references.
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
