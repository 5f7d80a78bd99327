package com.lorvatia.fiscal;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import b.b.h1;
import b.b.i_2;

import butterknife.Unbinder;

import c.c.g_2;

import com.priratix.pda.R;

public class FiscalActivity_ViewBinding implements Unbinder {
  public FiscalActivity target;

  @h1
  public FiscalActivity_ViewBinding(FiscalActivity target) {
    // Looks up recyclerView under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @h1
  public FiscalActivity_ViewBinding(FiscalActivity target, View source) {
    this.target = target;

    target.recyclerView = g_2.c(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @i_2
  public void unbind() {
    FiscalActivity target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
