/*
 * Connects the fragment's two view fields to views found by id in a layout root, and clears them
 * again. The constructor looks up `swipe` and `recyclerView` with ButterKnife's required-view
 * lookup, which checks the type. `unbind` nulls both fields.
 */
package com.priratix.meal.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priratix.pda.R;

public class TableDetailsFragment_ViewBinding implements Unbinder {
    public TableDetailsFragment target;

    @UiThread
    public TableDetailsFragment_ViewBinding(TableDetailsFragment target, View source) {
        this.target = target;

        target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TableDetailsFragment target = this.target;
        // A second `unbind` call fails here, because the first call cleared `target`.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipe = null;
        target.recyclerView = null;
    }
}
