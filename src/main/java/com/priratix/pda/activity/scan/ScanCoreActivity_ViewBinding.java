/*
 * Connects ScanCoreActivity's layout to the activity's fields and its click handler. Each required
 * view is looked up under the source root, cast to its field's type and stored on the activity.
 * Nine views also get a debounced click listener that forwards to target.click(View). Three of
 * these, ll_title, ll_title2 and iv_scan, have no activity field and are bound only for clicks.
 * The binding keeps its own reference to each of the nine clickable views, so unbind can detach
 * their listeners. unbind nulls all 22 activity fields and the nine view references, and may run
 * only once.
 */
package com.priratix.pda.activity.scan;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class ScanCoreActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  public ScanCoreActivity target;

  /**
   * Held here rather than read back from the activity, so listeners can still be removed after the
   * activity fields are nulled, including for the three views the activity has no field for.
   */
  public View tvTitleView;
  public View ivScanTypeView;
  public View btnSubmitView;
  public View btnSubmitCommitView;
  public View etWarehouseView;
  public View etWarehouse2View;
  public View llTitleView;
  public View llTitle2View;
  public View ivScanView;

  /**
   * Uses the window's decor view as root, so lookups cover the whole activity hierarchy.
   */
  @UiThread
  public ScanCoreActivity_ViewBinding(ScanCoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanCoreActivity_ViewBinding(final ScanCoreActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and castView are used instead of a single typed lookup because the untyped
    // View is also needed for the listener. The description names both the field and the method,
    // for the error message if the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'click'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    tvTitleView = view;
    // Each listener forwards the tapped view to click, so one method serves all nine sources; the
    // debouncing base class filters rapid repeated taps before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.click(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scanType, "field 'ivScanType' and method 'click'");
    target.ivScanType = Utils.castView(view, R.id.iv_scanType, "field 'ivScanType'", ImageView.class);
    ivScanTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.click(view);
      }
    });
    // Views without click handling use findRequiredViewAsType, which throws, naming the field, if
    // the id is absent or the view has another type.
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.etMultiple = Utils.findRequiredViewAsType(source, R.id.et_multiple, "field 'etMultiple'", EditText.class);
    target.rvNav = Utils.findRequiredViewAsType(source, R.id.nav, "field 'rvNav'", RecyclerView.class);
    target.flowSpecType = Utils.findRequiredViewAsType(source, R.id.flow_specType, "field 'flowSpecType'", SkuFlowLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'click'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.click(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit_commit, "field 'btnSubmitCommit' and method 'click'");
    target.btnSubmitCommit = Utils.castView(view, R.id.btn_submit_commit, "field 'btnSubmitCommit'", TextView.class);
    btnSubmitCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.click(view);
      }
    });
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.ll1_tip = Utils.findRequiredViewAsType(source, R.id.ll1_tip, "field 'll1_tip'", LinearLayout.class);
    target.ll3_tip = Utils.findRequiredViewAsType(source, R.id.ll3_tip, "field 'll3_tip'", LinearLayout.class);
    target.ll2 = Utils.findRequiredViewAsType(source, R.id.ll2, "field 'll2'", RelativeLayout.class);
    target.ll3 = Utils.findRequiredViewAsType(source, R.id.ll3, "field 'll3'", RelativeLayout.class);
    // Cast to TextView and given a click listener, while et_zone just below is bound as an
    // EditText with no listener; the same pairing repeats for et_warehouse2 and et_zone2.
    view = Utils.findRequiredView(source, R.id.et_warehouse, "field 'et_warehouse' and method 'click'");
    target.et_warehouse = Utils.castView(view, R.id.et_warehouse, "field 'et_warehouse'", TextView.class);
    etWarehouseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.click(view);
      }
    });
    target.et_zone = Utils.findRequiredViewAsType(source, R.id.et_zone, "field 'et_zone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_warehouse2, "field 'et_warehouse2' and method 'click'");
    target.et_warehouse2 = Utils.castView(view, R.id.et_warehouse2, "field 'et_warehouse2'", TextView.class);
    etWarehouse2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.click(view);
      }
    });
    target.et_zone2 = Utils.findRequiredViewAsType(source, R.id.et_zone2, "field 'et_zone2'", EditText.class);
    target.tv_warehouse = Utils.findRequiredViewAsType(source, R.id.tv_warehouse, "field 'tv_warehouse'", TextView.class);
    target.tv_zone = Utils.findRequiredViewAsType(source, R.id.tv_zone, "field 'tv_zone'", TextView.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
    // No activity field exists for this view; llTitleView is the only reference used later to
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.ll_title, "method 'click'");
    llTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.click(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_title2, "method 'click'");
    llTitle2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.click(view);
      }
    });
    // Last of the nine clickable views; all of them route to the same click method.
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'click'");
    ivScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.click(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanCoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later call finds null and throws at the guard above.
    this.target = null;

    // Nulling the fields lets the activity drop its view references once unbound.
    target.tvTitle = null;
    target.ivScanType = null;
    target.et = null;
    target.etMultiple = null;
    target.rvNav = null;
    target.flowSpecType = null;
    target.recyclerView = null;
    target.btnSubmit = null;
    target.btnSubmitCommit = null;
    target.swipe = null;
    target.tvResult = null;
    target.ll1_tip = null;
    target.ll3_tip = null;
    target.ll2 = null;
    target.ll3 = null;
    target.et_warehouse = null;
    target.et_zone = null;
    target.et_warehouse2 = null;
    target.et_zone2 = null;
    target.tv_warehouse = null;
    target.tv_zone = null;
    target.rlEmpty = null;

    // Each listener is an inner class that captured target, so removing it breaks the link from
    // the view back to the activity.
    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
    ivScanTypeView.setOnClickListener(null);
    ivScanTypeView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    btnSubmitCommitView.setOnClickListener(null);
    btnSubmitCommitView = null;
    etWarehouseView.setOnClickListener(null);
    etWarehouseView = null;
    etWarehouse2View.setOnClickListener(null);
    etWarehouse2View = null;
    llTitleView.setOnClickListener(null);
    llTitleView = null;
    llTitle2View.setOnClickListener(null);
    llTitle2View = null;
    ivScanView.setOnClickListener(null);
    ivScanView = null;
  }
}
