package com.priratix.pos.activity.product;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import b.b.h1;
import b.b.i_2;

import butterknife.Unbinder;

import c.c.c_2;
import c.c.g_2;

import com.lorvatia.core.widget.ClearEditText;
import com.priratix.pda.R;

/**
 * Binds ProductActivity's views and sends clicks on five views to clickEvent. The click views are
 * kept so a() can remove their listeners.
 */
public class ProductActivity_ViewBinding implements Unbinder {
  public ProductActivity target;

  public View ivCloseView;
  public View vwView;
  public View ivBackView;
  public View btnAddView;
  public View ivMoreView;


  @h1
  public ProductActivity_ViewBinding(ProductActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @h1
  public ProductActivity_ViewBinding(final ProductActivity activity, View source) {
    this.target = activity;

    View view;
    activity.recyclerView = g_2.c(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);

    activity.mRlHeader = g_2.c(source, R.id.rl_header, "field 'mRlHeader'", RelativeLayout.class);
    activity.et = g_2.c(source, R.id.et, "field 'et'", ClearEditText.class);


    // iv_close is both a bound field and a click target.
    view = g_2.a(source, R.id.iv_close, "field 'ivClose' and method 'clickEvent'");
    activity.ivClose = g_2.a(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View v) {
        activity.clickEvent(v);
      }
    });
    view = g_2.a(source, R.id.vw, "method 'clickEvent'");
    vwView = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View v) {
        activity.clickEvent(v);
      }
    });
    view = g_2.a(source, R.id.iv_back, "method 'clickEvent'");
    ivBackView = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View v) {
        activity.clickEvent(v);
      }
    });
    view = g_2.a(source, R.id.btn_add, "method 'clickEvent'");
    btnAddView = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View v) {
        activity.clickEvent(v);
      }
    });
    view = g_2.a(source, R.id.iv_more, "method 'clickEvent'");
    ivMoreView = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View v) {
        activity.clickEvent(v);
      }
    });


  }

  @Override
  @i_2
  public void a() {
    ProductActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.recyclerView = null;

    target.mRlHeader = null;
    target.et = null;
    target.ivClose = null;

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
