/*
 * Connects the NavFragment layout to its fragment. The constructor looks up seven views under the
 * given root and stores three of them (the night icon, the shop label and the multiple button)
 * into the fragment's fields. It gives all seven a debouncing click listener that forwards to the
 * fragment's single click(View) handler. The seven views are also kept here so that unbind can
 * later detach their listeners and drop every reference, after which this binding cannot be used
 * again.
 */
package com.priratix.pos.activity.saleFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pda.R;

/**
 * Holds the fragment only between construction and unbind; a null target marks the binding as
 * cleared.
 */
public class NavFragment_ViewBinding implements Unbinder {
  public NavFragment target;

  /**
   * Kept only so unbind can remove the listener set on it; every View field below follows the same
   * pattern.
   */
  public View nightView;

  public View shopView;

  public View multipleView;

  public View syncView;

  public View quickView;

  public View productView;

  public View openDrawerView;

  @UiThread
  public NavFragment_ViewBinding(final NavFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the description string is
    // what names the missing field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_night, "field 'ivNight' and method 'click'");
    target.ivNight = Utils.castView(view, R.id.iv_night, "field 'ivNight'", ImageView.class);
    nightView = view;
    // ButterKnife's debouncing listener drops clicks that arrive before the previous click has
    // been handled, so rapid taps do not call click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shop, "field 'tvShop' and method 'click'");
    target.tvShop = Utils.castView(view, R.id.tv_shop, "field 'tvShop'", TextView.class);
    shopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_multiple, "field 'btnMultiple' and method 'click'");
    target.btnMultiple = Utils.castView(view, R.id.btn_multiple, "field 'btnMultiple'", TextView.class);
    multipleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The sync, quick, product and drawer views are only click sources; the fragment keeps no
    // field for them.
    view = Utils.findRequiredView(source, R.id.iv_sync, "method 'click'");
    syncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_quick, "method 'click'");
    quickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_product, "method 'click'");
    productView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_openDrawer, "method 'click'");
    openDrawerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NavFragment target = this.target;
    // A second unbind fails here rather than touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNight = null;
    target.tvShop = null;
    target.btnMultiple = null;

    // Removing each listener breaks the link from the view back to the fragment through the
    // anonymous listener, so a view that outlives the fragment does not keep it reachable.
    nightView.setOnClickListener(null);
    nightView = null;
    shopView.setOnClickListener(null);
    shopView = null;
    multipleView.setOnClickListener(null);
    multipleView = null;
    syncView.setOnClickListener(null);
    syncView = null;
    quickView.setOnClickListener(null);
    quickView = null;
    productView.setOnClickListener(null);
    productView = null;
    openDrawerView.setOnClickListener(null);
    openDrawerView = null;
  }
}
