/*
 * Wires the ProductActivity layout to its fields and click handler through ButterKnife. The
 * constructor looks up each required view by id, assigns it to the activity, and attaches a
 * debouncing listener that forwards to clickEvent. It keeps references to every clickable view so
 * that unbind can detach their listeners. Each instance can be unbound only once.
 */
package com.priratix.pos.activity.product;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvatia.core.widget.ClearEditText;
import com.priratix.pda.R;

public class ProductActivity_ViewBinding implements Unbinder {
  public ProductActivity target;

  public View ivCloseView;
  public View vwView;
  public View ivBackView;
  public View btnAddView;
  public View ivMoreView;


  @UiThread
  public ProductActivity_ViewBinding(ProductActivity target) {
    // The decor view is the root searched for all ids, so the activity's content view must be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductActivity_ViewBinding(final ProductActivity activity, View source) {
    this.target = activity;

    View view;
    // The description strings name the field or method in the error raised when a view with that
    // id is missing from the layout.
    activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);

    activity.mRlHeader = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'mRlHeader'", RelativeLayout.class);
    activity.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", ClearEditText.class);


    // iv_close is both a field and a click target, so one lookup serves both and the view is cast
    // to ImageView.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'clickEvent'");
    activity.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    // DebouncingOnClickListener drops a second click arriving before the first has been handled,
    // so a double tap cannot close the screen or open the add dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vw, "method 'clickEvent'");
    vwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickEvent'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'clickEvent'");
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'clickEvent'");
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickEvent(v);
      }
    });


  }

  @Override
  @CallSuper
  public void unbind() {
    ProductActivity target = this.target;
    // A second call throws instead of failing silently; target is cleared first so the check trips
    // on any repeat.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.recyclerView = null;

    target.mRlHeader = null;
    target.et = null;
    target.ivClose = null;

    // The listeners hold the activity, so removing them and dropping the view references lets the
    // activity be garbage collected.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    vwView.setOnClickListener(null);
    vwView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;


  }
}
