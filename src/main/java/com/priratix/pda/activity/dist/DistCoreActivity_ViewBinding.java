package com.priratix.pda.activity.dist;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvatia.widget.SkuFlowLayout;
import com.priratix.pda.R;

/**
 * Binds the views of DistCoreActivity's layout to its fields and routes their clicks to
 * target.click. unbind() undoes every binding made in the constructor.
 */
public class DistCoreActivity_ViewBinding implements Unbinder {

  public DistCoreActivity target;
  /**
   * Only views that got a click listener are kept here, so unbind can detach the listener. Views
   * bound only as fields are not stored.
   */
  public View viewIvScanType, viewBtnSubmit, viewBtnSubmitCommit, viewEtWarehouse, viewIvWarehouse, viewIvScan, viewIvSort;

  @UiThread
  public DistCoreActivity_ViewBinding(DistCoreActivity target) {
    // Looks views up from the window's decor view, so the activity's content view must already be
    // set. Otherwise the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DistCoreActivity_ViewBinding(final DistCoreActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the exception message if the id is missing from the layout
    // or has the wrong type.
    view = Utils.findRequiredView(source, R.id.iv_scanType, "field 'iv_scanType' and method 'click'");
    target.iv_scanType = Utils.castView(view, R.id.iv_scanType, "field 'iv_scanType'", ImageView.class);
    this.viewIvScanType = view;
    // The debouncing listener drops rapid repeat taps, so one tap cannot fire click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every bound id goes to the same click(View), which has to tell them apart by view id.
        target.click(p0);
      }
    });
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.etMultiple = Utils.findRequiredViewAsType(source, R.id.et_multiple, "field 'etMultiple'", EditText.class);
    target.flowSpecType = Utils.findRequiredViewAsType(source, R.id.flow_specType, "field 'flowSpecType'", SkuFlowLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);

    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'click'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    this.viewBtnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit_commit, "field 'btnSubmitCommit' and method 'click'");
    target.btnSubmitCommit = Utils.castView(view, R.id.btn_submit_commit, "field 'btnSubmitCommit'", TextView.class);
    this.viewBtnSubmitCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll1, "field 'll1'", LinearLayout.class);
    target.ll2 = Utils.findRequiredViewAsType(source, R.id.ll2, "field 'll2'", LinearLayout.class);

    view = Utils.findRequiredView(source, R.id.et_warehouse, "field 'et_warehouse' and method 'click'");
    target.et_warehouse = Utils.castView(view, R.id.et_warehouse, "field 'et_warehouse'", TextView.class);
    this.viewEtWarehouse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });

    target.et_zone = Utils.findRequiredViewAsType(source, R.id.et_zone, "field 'et_zone'", EditText.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);

    target.rvNav = Utils.findRequiredViewAsType(source, R.id.nav, "field 'rvNav'", RecyclerView.class);

    target.ll_order = Utils.findRequiredViewAsType(source, R.id.ll_order, "field 'll_order'", LinearLayout.class);
    target.tv_soId = Utils.findRequiredViewAsType(source, R.id.tv_soId, "field 'tv_soId'", TextView.class);
    // iv_warehouse, iv_scan and iv_sort have no target field. They are found only to attach the
    // click handler.
    view = Utils.findRequiredView(source, R.id.iv_warehouse, "method 'click'");
    this.viewIvWarehouse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'click'");
    this.viewIvScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sort, "method 'click'");
    this.viewIvSort = view;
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
    // unbind may run only once. A second call throws because target has already been set to null.
    DistCoreActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
    }
      // Every field assigned in the constructor must be nulled here. A new binding needs a
      // matching line here.
      target.iv_scanType = null;
      target.et = null;
      target.etMultiple = null;
      target.flowSpecType = null;
      target.recyclerView = null;
      target.btnSubmit = null;
      target.btnSubmitCommit = null;
      target.swipe = null;
      target.tvResult = null;
      target.ll1 = null;
      target.ll2 = null;
      target.et_warehouse = null;
      target.et_zone = null;
      target.tvProgress = null;
      target.rlEmpty = null;
      target.rvNav = null;
      target.ll_order = null;
      target.tv_soId = null;

    // Removing the listeners stops the views holding the activity through the captured target.
    viewIvScanType.setOnClickListener(null);
    viewIvScanType = null;
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
    viewBtnSubmitCommit.setOnClickListener(null);
    viewBtnSubmitCommit = null;

    viewEtWarehouse.setOnClickListener(null);
    viewEtWarehouse = null;
    viewIvWarehouse.setOnClickListener(null);
    viewIvWarehouse = null;
    viewIvScan.setOnClickListener(null);
    viewIvScan = null;
    viewIvSort.setOnClickListener(null);
    viewIvSort = null;
  }
}
