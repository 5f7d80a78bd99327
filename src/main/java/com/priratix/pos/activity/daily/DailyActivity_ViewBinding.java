/*
 * Connects DailyActivity to its layout. tvDate is looked up as a required TextView, and clicks on
 * the select_date view go through a debouncing listener to clickEvent; unbind undoes both.
 */
package com.priratix.pos.activity.daily;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pda.R;

public class DailyActivity_ViewBinding implements Unbinder {
    public DailyActivity target;
    public View viewSelectDate;

    @UiThread
    public DailyActivity_ViewBinding(DailyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DailyActivity_ViewBinding(final DailyActivity target, View source) {
        this.target = target;

        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.select_date, "method 'clickEvent'");
        viewSelectDate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DailyActivity target = this.target;
        // A second unbind fails fast because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvDate = null;
        // The listener is removed so the view no longer holds a reference to the activity.
        viewSelectDate.setOnClickListener(null);
        viewSelectDate = null;

    }
}
