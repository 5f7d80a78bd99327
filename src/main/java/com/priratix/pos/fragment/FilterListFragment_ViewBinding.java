/*
 * Connects the filter drawer views to FilterListFragment. findRequiredViewAsType looks up each id
 * in source and throws if the view is missing or of the wrong type, so the layout must contain all
 * twelve ids. The parent binding runs first and is released last, the reverse of construction.
 */
package com.priratix.pos.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.priratix.pda.R;

/**
 * Assigns the views of FilterListFragment in the constructor and sets them to null in unbind().
 */
public class FilterListFragment_ViewBinding extends ListFragment_ViewBinding {
    /**
     * Kept so unbind knows which fragment to clear; null after unbind.
     */
    public FilterListFragment target;

    @UiThread
    public FilterListFragment_ViewBinding(FilterListFragment target, View source) {
        // Binds ListFragment's fields before these, so inherited views are ready as well.
        super(target, source);
        this.target = target;

        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        target.tvSearchTip = Utils.findRequiredViewAsType(source, R.id.tv_search_tip, "field 'tvSearchTip'", TextView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.tvStartDateTime = Utils.findRequiredViewAsType(source, R.id.tv_startDateTime, "field 'tvStartDateTime'", TextView.class);
        target.flStartDateTime = Utils.findRequiredViewAsType(source, R.id.fl_startDateTime, "field 'flStartDateTime'", FrameLayout.class);
        target.tvEndDateTime = Utils.findRequiredViewAsType(source, R.id.tv_endDateTime, "field 'tvEndDateTime'", TextView.class);
        target.flEndDateTime = Utils.findRequiredViewAsType(source, R.id.fl_endDateTime, "field 'flEndDateTime'", FrameLayout.class);
        target.llDate = Utils.findRequiredViewAsType(source, R.id.ll_date, "field 'llDate'", LinearLayout.class);
        target.tvDateTip = Utils.findRequiredViewAsType(source, R.id.tv_date_tip, "field 'tvDateTip'", TextView.class);
        target.btnClear = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'btnClear'", TextView.class);
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
        target.rvFilter = Utils.findRequiredViewAsType(source, R.id.rv_filter, "field 'rvFilter'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FilterListFragment target = this.target;
        // A second unbind() call throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.drawerLayout = null;
        target.tvSearchTip = null;
        target.etSearch = null;
        target.tvStartDateTime = null;
        target.flStartDateTime = null;
        target.tvEndDateTime = null;
        target.flEndDateTime = null;
        target.llDate = null;
        target.tvDateTip = null;
        target.btnClear = null;
        target.btnConfirm = null;
        target.rvFilter = null;

        // The parent's fields are released last, after this class's fields are cleared.
        super.unbind();
    }
}
