/*
 * Looks up each view of WholesaleOrderEditActivity by id and stores it in the matching public
 * field, then clears those fields in unbind. The one-argument constructor searches the activity's
 * whole window. Each lookup throws if the id is missing or the view has the wrong type, so the
 * layout must hold every listed id.
 */
package com.priratix.pda.activity.wholesale;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priratix.pda.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Holds the activity only until unbind, which sets the target to null.
 */
public class WholesaleOrderEditActivity_ViewBinding implements Unbinder {
  public WholesaleOrderEditActivity target;

  @UiThread
  public WholesaleOrderEditActivity_ViewBinding(WholesaleOrderEditActivity target) {
    // The window's decor view is the root, so ids anywhere in the activity's layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WholesaleOrderEditActivity_ViewBinding(WholesaleOrderEditActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.rvNav = Utils.findRequiredViewAsType(source, R.id.rvSpec, "field 'rvNav'", RecyclerView.class);
    // The divider is kept as a plain View, so no cast is needed.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvSaleStore = Utils.findRequiredViewAsType(source, R.id.tv_sale_store, "field 'tvSaleStore'", TextView.class);
    target.tvTotalDesc = Utils.findRequiredViewAsType(source, R.id.tv_total_desc, "field 'tvTotalDesc'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    target.ivQuick = Utils.findRequiredViewAsType(source, R.id.iv_quick, "field 'ivQuick'", ImageView.class);
    target.ivProducts = Utils.findRequiredViewAsType(source, R.id.iv_products, "field 'ivProducts'", ImageView.class);
    // The view with id "et" becomes the search field.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et, "field 'etSearch'", EditText.class);
    target.etMultiple = Utils.findRequiredViewAsType(source, R.id.et_multiple, "field 'etMultiple'", EditText.class);
    target.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'ivScan'", ImageView.class);
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
  }

  /**
   * A second call throws, because the target is cleared on the first. Nulling every field leaves
   * the activity holding no views.
   */
  @Override
  @CallSuper
  public void unbind() {
    WholesaleOrderEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.mRecyclerView = null;
    target.rvNav = null;
    target.line = null;
    target.tvTotal = null;
    target.tvSaleStore = null;
    target.tvTotalDesc = null;
    target.ivBack = null;
    target.ivClear = null;
    target.ivQuick = null;
    target.ivProducts = null;
    target.etSearch = null;
    target.etMultiple = null;
    target.ivScan = null;
    target.ivVoice = null;
    target.btnSubmit = null;
  }
}
