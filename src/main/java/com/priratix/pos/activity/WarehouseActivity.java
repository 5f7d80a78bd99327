/*
 * Shows a WarehouseFragment in a titled activity whose title id is the settings string. initView
 * sets up the toolbar, creates the fragment with an empty argument and puts it into fl_container.
 */
package com.priratix.pos.activity;

import androidx.fragment.app.FragmentTransaction;

import com.lorvatia.core.base.BaseFragment;
import com.priratix.base.activity.BaseTitleDefActivity;
import com.priratix.pda.R;

import app.pos.fragment.WarehouseFragment;

public class WarehouseActivity extends BaseTitleDefActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    public int getTitleId() {
        return R.string.settings;
    }

    @Override
    public void initView() {
        initToolbar();
        fragment = WarehouseFragment.newInstance("");
        addFragment();
    }

    public BaseFragment fragment;

    /**
     * replace removes any fragment already in the container; exceptions are printed and swallowed.
     */
    private void addFragment() {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_container, fragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
