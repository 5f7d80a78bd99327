/*
 * Binds MultipleListFragment's recycler view, refresh layout and empty image from a root view by
 * resource id, and sets them back to null on unbind.
 */
package com.priratix.pos.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priratix.pda.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MultipleListFragment_ViewBinding implements Unbinder {
    public MultipleListFragment target;

    @UiThread
    public MultipleListFragment_ViewBinding(MultipleListFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MultipleListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
        target.ivEmpty = null;
    }
}
