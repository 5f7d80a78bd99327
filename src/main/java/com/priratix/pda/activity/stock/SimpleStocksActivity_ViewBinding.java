/*
 * Binds SimpleStocksActivity's view fields and click handlers to views found under a root view,
 * and reverses that in unbind. The one-argument constructor uses the window's decor view as that
 * root. The five clickable views all forward to target.clickEvent, and each is kept in a field so
 * unbind can detach its listener.
 */
package com.priratix.pda.activity.stock;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvatia.widget.SkuFlowLayout;
import com.priratix.pda.R;

public class SimpleStocksActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind therefore throws.
     */
    public SimpleStocksActivity target;

    /**
     * The five fields hold the views that are assigned below: iv_add, iv_scan, ll_title, tv_filter
     * and tv_sb.
     */
    public View view2131296877;
    public View view2131296967;
    public View view2131297109;
    public View view2131297726;
    public View view2131297851;

    @UiThread
    public SimpleStocksActivity_ViewBinding(SimpleStocksActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SimpleStocksActivity_ViewBinding(
            final SimpleStocksActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails if the view is missing or has the wrong type, and the quoted
        // description is used in the error message.
        target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
        target.flowSpecType = Utils.findRequiredViewAsType(source, R.id.flow_specType, "field 'flowSpecType'", SkuFlowLayout.class);
        target.rvNav = Utils.findRequiredViewAsType(source, R.id.nav, "field 'rvNav'", RecyclerView.class);
        target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_scan, "method 'clickEvent'");
        view2131296967 = view;
        // The debouncing listener ignores further taps until the current click has been handled,
        // so a double tap does not open a screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_add, "method 'clickEvent'");
        view2131296877 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_title, "method 'clickEvent'");
        view2131297109 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sb, "method 'clickEvent'");
        view2131297851 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_filter, "method 'clickEvent'");
        view2131297726 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SimpleStocksActivity target = this.target;
        // Clearing target first makes a repeated call fail instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et = null;
        target.flowSpecType = null;
        target.rvNav = null;
        target.iv_right = null;
        target.tv_title = null;

        // Removing the listeners stops the views from holding the activity through the click
        // callbacks after unbind.
        view2131296967.setOnClickListener(null);
        view2131296967 = null;
        view2131296877.setOnClickListener(null);
        view2131296877 = null;
        view2131297109.setOnClickListener(null);
        view2131297109 = null;
        view2131297851.setOnClickListener(null);
        view2131297851 = null;
        view2131297726.setOnClickListener(null);
        view2131297726 = null;
    }
}
