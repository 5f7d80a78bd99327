package com.priratix.pos.activity.daily;

import android.view.View;
import android.widget.TextView;

import b.b.h1;
import b.b.i_2;

import butterknife.Unbinder;

import c.c.c_2;
import c.c.g_2;

import com.priratix.pda.R;

public class DailyActivity_ViewBinding implements Unbinder {
    public DailyActivity target;
    public View viewSelectDate;

    @h1
    public DailyActivity_ViewBinding(DailyActivity target) {
        // Without an explicit root, views are looked up from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @h1
    public DailyActivity_ViewBinding(final DailyActivity target, View source) {
        this.target = target;

        target.tvDate = g_2.c(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        View view;
        view = g_2.a(source, R.id.select_date, "method 'clickEvent'");
        viewSelectDate = view;
        view.setOnClickListener(new c_2() {
            @Override
            public void a(View v) {
                target.clickEvent(v);
            }
        });
    }

    @Override
    @i_2
    public void unbind() {
        DailyActivity target = this.target;
        // A second unbind fails here. The target reference is cleared before the view references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvDate = null;
        viewSelectDate.setOnClickListener(null);
        viewSelectDate = null;

    }
}
