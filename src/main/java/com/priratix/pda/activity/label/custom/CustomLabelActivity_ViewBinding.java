package com.priratix.pda.activity.label.custom;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;

import com.priratix.pda.R;

import d.b.h1;
import d.b.i_2;

import e.c.g_2;

public class CustomLabelActivity_ViewBinding implements Unbinder {
  public CustomLabelActivity target;

  @h1
  public CustomLabelActivity_ViewBinding(CustomLabelActivity target) {
    // Binds against the window's decor view, so rgTemplate must be present in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @h1
  public CustomLabelActivity_ViewBinding(CustomLabelActivity target, View source) {
    this.target = target;

    target.rgTemplate = g_2.c(source, R.id.rgTemplate, "field 'rgTemplate'", RadioGroup.class);
  }

  @Override
  @i_2
  public void a() {
    CustomLabelActivity target = this.target;
    // A second call throws. target is nulled before the field so the binding no longer holds the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgTemplate = null;
  }
}
